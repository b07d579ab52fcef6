/*
 * Binds the bottom tab bar in a RecyclerView: each cell takes a MainBarList entry's icon and
 * title, is marked selected when its type string equals the current selectedType, and reports taps
 * to the registered OnTabClickListener. The selection and the red-dot flag are adapter state
 * changed through setters, each of which rebinds every cell.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_institute.R;
import com.prisavan.bean.MainBarList;

import java.util.List;

// 底部tab栏：每个tab一格（图标和标题），选中的tab显示为选中状态，"我的"上可显示红点
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.Holder> {
    private final Context context;
    private final List<MainBarList> barList;
    /**
     * Compared as text with MainBarList.getType, so type 2 matches the string "2".
     */
    private int selectedType;
    private boolean redDot;
    private OnTabClickListener listener;

    /**
     * onTabClick fires for a tab that was not selected at bind time, onTabReselected for the one
     * that was.
     */
    public interface OnTabClickListener {
        void onTabClick(View view, int position);

        void onTabReselected(View view);
    }

    public MainBarAdapter(int selectedType, Context context, List<MainBarList> barList, int templateId,
                          boolean isClickMyCourse, boolean isHome) {
        this.selectedType = selectedType;
        this.context = context;
        this.barList = barList;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        // A full refresh is needed because each click listener captures the selected flag at bind
        // time.
        notifyDataSetChanged();
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MainBarList bar = barList.get(position);
        boolean selected = String.valueOf(selectedType).equals(bar.getType());
        // 服务器下发的tab没有图标，使用默认图标
        holder.icon.setImageResource(bar.getIconRes() != 0 ? bar.getIconRes() : R.drawable.main_icon_find_selector);
        holder.title.setText(bar.getTitle());
        holder.itemView.setSelected(selected);
        // The dot appears only while redDot is set and only on tabs whose type is "6".
        holder.dot.setVisibility(redDot && "6".equals(bar.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored until a listener is set; getAdapterPosition reports the cell's
            // position at tap time rather than at bind time.
            if (listener == null) return;
            if (selected) listener.onTabReselected(v);
            else listener.onTabClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return barList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.main_bar_icon);
            title = view.findViewById(R.id.main_bar_title);
            dot = view.findViewById(R.id.main_bar_dot);
        }
    }
}
