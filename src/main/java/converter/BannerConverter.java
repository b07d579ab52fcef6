/*
 * Copies an ad entry's link URL and page id into a ViewPagerBanner for JumpParam.
 */
package converter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {
    public static ViewPagerBanner toViewPagerBanner(ADMData.ListBean bean) {
        return new ViewPagerBanner(bean.getLinkUrl(), bean.getPageId());
    }
}
