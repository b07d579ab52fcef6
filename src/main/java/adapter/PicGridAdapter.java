/*
 * Shows the chosen picture paths in a grid, decoding each path as a small thumbnail through
 * PhotoPickerActivity.decode and drawing the add image for the "paizhao" marker entry.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cloudquestionbank_institute.R;
import com.prisavan.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

// Grid of chosen pictures; the "paizhao" marker is the add cell, hidden once max pictures are chosen
public class PicGridAdapter extends BaseAdapter {
    private final Context context;
    private final int max;
    private ArrayList<String> paths;

    public PicGridAdapter(Context context, ArrayList<String> paths, int max) {
        this.context = context;
        this.paths = paths;
        this.max = max;
    }

    public void setData(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The cap hides the add cell only when the marker sits last: with max 3, [a, b, paizhao]
        // shows three cells including add, while [a, b, c, paizhao] shows just a, b and c.
        return Math.min(paths.size(), max);
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused, so both the image and the add overlay are reset on every
        // call.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_pic_grid, parent, false);
        ImageView image = view.findViewById(R.id.pic_image);
        String path = paths.get(position);
        boolean add = "paizhao".equals(path);
        if (add) image.setImageResource(R.drawable.pic_add);
        else image.setImageBitmap(PhotoPickerActivity.decode(path, 200, 200));
        view.findViewById(R.id.pic_add).setVisibility(add ? View.VISIBLE : View.GONE);
        return view;
    }
}
