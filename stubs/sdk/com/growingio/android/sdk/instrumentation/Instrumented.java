// Stand-in for GrowingIO's marker annotation (not served by any registry here).
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
