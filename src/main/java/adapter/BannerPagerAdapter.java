/*
 * Pages boot-screen ad images for a ViewPager, binding each ad's image URL through xUtils into a
 * fresh center-cropped ImageView that destroyItem later removes from the container.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.prisavan.bean.ADMData;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

// 开屏广告：两张及以上时无限轮播，第 p 页显示第 p % size 张
public class BannerPagerAdapter extends PagerAdapter {
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One ad gives one page and no looping; an empty list gives zero pages, so the modulo in
        // instantiateItem never divides by zero.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Page 7 with three ads loads index 1.
        x.image().bind(imageView, data.get(position % data.size()).getImgUrl());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
