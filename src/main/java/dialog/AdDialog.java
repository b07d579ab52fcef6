/*
 * Adds one full-width image per ad entry to the container, each loaded with xUtils from its image
 * URL. A tap records the click, opens the ad's link through JumpManager and closes the dialog,
 * while the close button only dismisses. An empty list leaves only the close button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpManager;

import org.xutils.x;

import java.util.List;

import converter.BannerConverter;

// 页面广告弹窗：点击广告记录事件"2"并打开链接
public class AdDialog extends Dialog {
    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_ad);
        LinearLayout container = findViewById(R.id.ad_container);
        for (ADMData.ListBean bean : list) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            x.image().bind(imageView, bean.getImgUrl());
            imageView.setOnClickListener(v -> {
                // The source name passed is this dialog's simple class name, because getClass()
                // inside the lambda refers to the enclosing AdDialog.
                MainActivity.recordAdEvent(bean.getId(), "2", "", context, getClass().getSimpleName());
                JumpManager.getInstance().jump(context, new JumpParam(BannerConverter.toViewPagerBanner(bean)));
                dismiss();
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
    }
}
