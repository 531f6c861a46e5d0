/*
 * Fills a ListView with hotel comments. Each row shows the author's avatar, name, score, date and
 * text, plus a GridView of comment pictures. Rows are recycled through CommentHolder: each new row
 * gets its own GridAdapter once, and later binds just swap that adapter's picture list. Tapping a
 * picture forwards the comment's picture list and the tapped index to the OnClickImageListener
 * given in the constructor.
 */
package com.brareto.outuhotel.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.brareto.outuhotel.bean.HotelComment;
import com.brareto.outuhotel.utils.CircleImageView;
import com.brareto.outuhotel.utils.ListViewUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.kymjs.kjframe.utils.KJLoger;

public class CommentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotelComment.DataBean.ListBean> commentListEntity;
    /**
     * Must be non-null whenever a picture is tapped, since the grid click handler calls it
     * directly.
     */
    private OnClickImageListener mOnClickImageListener;

    public interface OnClickImageListener {
        void onClickImage(List<String> pictures, int currentItem);
    }

    public CommentListAdapter(Context mContext, List<HotelComment.DataBean.ListBean> data, OnClickImageListener listener) {
        this.commentListEntity = data;
        this.mContext = mContext;
        mOnClickImageListener = listener;
    }

    /**
     * Swaps in a new comment list by reference and redraws; a null list makes getCount report
     * zero.
     */
    public void updateData(List<HotelComment.DataBean.ListBean> entityList) {
        this.commentListEntity = entityList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return commentListEntity == null?0:commentListEntity.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list directly, so it needs a non-null list and a valid
        // position.
        return commentListEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 评论图片显示适配器
     */
    class GridAdapter extends BaseAdapter {
        Context context;
        List<String> picsList;

        public GridAdapter(Context context, List<String> picsList) {
            this.context = context;
            this.picsList = picsList;
        }

        /**
         * Replacing the list and notifying lets one grid adapter serve whichever comment its
         * recycled row currently shows.
         */
        public void update(List<String> list) {
            this.picsList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return picsList == null ? 0 : picsList.size();
        }

        @Override
        public Object getItem(int position) {
            return picsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder picHolder;
            if (convertView == null) {
                // Inflated without a parent, so layout parameters set on the layout's root element
                // are ignored.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_c_grid_pic, null);
                picHolder = new PicHolder();
                picHolder.cPicIv = (ImageView) convertView.findViewById(R.id.cPicIv);
                convertView.setTag(picHolder);
            } else {
                picHolder = (PicHolder) convertView.getTag();
            }
            Log.i("mtag", "getView: " + picsList.get(position));

            // Picasso loads each picture URL asynchronously into the cell's ImageView.
            Picasso.with(context).load(picsList.get(position)).into(picHolder.cPicIv);

            return convertView;
        }
    }

    class PicHolder {
        ImageView cPicIv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // A new row gets an empty GridAdapter attached once and recycled rows reuse it. That is
        // why the bind code below can cast getAdapter back to GridAdapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_comment, parent, false);
            holder = new CommentHolder();
            holder.cHeadPic = (CircleImageView) convertView.findViewById(R.id.cHeadPic);
            holder.cName = (TextView) convertView.findViewById(R.id.cName);
            holder.personalScore = (TextView) convertView.findViewById(R.id.personalScore);
            holder.cDate = (TextView) convertView.findViewById(R.id.cDate);
            holder.personalComment = (TextView) convertView.findViewById(R.id.personalComment);
            holder.cPicGrid = (GridView) convertView.findViewById(R.id.cPicGrid);
            Log.i("commentAdapter", "pictures = " + commentListEntity.get(position).getPictures());
            GridAdapter adapter = new GridAdapter(mContext, null);
            holder.cPicGrid.setAdapter(adapter);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // A comment with null pictures hides the grid. A non-null list, even an empty one, is
        // loaded into the row's grid and shown.
        List<String> picsList = commentListEntity.get(position).getPictures();
        Log.i("adapter", "picsList = " + (picsList == null));
        if (picsList != null) {
            GridAdapter gridAdapter = (GridAdapter)holder.cPicGrid.getAdapter();
            gridAdapter.update(picsList);

            KJLoger.debug("是否运行到配置适配器---->"+position);
            // Runs after update, so the helper works with this comment's pictures rather than
            // those of the row's previous comment.
            ListViewUtils.setListViewHeightBasedOnChildren(holder.cPicGrid);
            holder.cPicGrid.setVisibility(View.VISIBLE);
        } else {
            holder.cPicGrid.setVisibility(View.GONE);
        }


        holder.cName.setText(commentListEntity.get(position).getNickname());
        holder.personalScore.setText(commentListEntity.get(position).getScore());
        holder.cDate.setText(commentListEntity.get(position).getAdd_time());
        holder.personalComment.setText(commentListEntity.get(position).getContent());

        String headPic = commentListEntity.get(position).getPicture();

        // setNestedScrollingEnabled exists only from API 21, hence the version check; on older
        // devices the grid keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.cPicGrid.setNestedScrollingEnabled(false);
        }


        Log.i("mtag", "getView: " + headPic);
        // No avatar shows the default one, also in a recycled row.
        Picasso.with(mContext).load(TextUtils.isEmpty(headPic) ? null : headPic).placeholder(R.mipmap.ic_launcher).into(holder.cHeadPic);

        // setVerticalSpacing takes raw pixels, so this is 4 px on any screen, unlike the dp-based
        // horizontal gap below.
        holder.cPicGrid.setVerticalSpacing(4);

        // Each bind replaces the old listener with a new one that captures this call's position,
        // so a recycled grid reports pictures from the comment it now shows.
        holder.cPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long id) {
               mOnClickImageListener.onClickImage(commentListEntity.get(position).getPictures(),clickPosition);
            }
        });


        // Converts 6 dp to pixels: at density 2.0 that is 12 and at 1.5 it is 9, and the int cast
        // drops any fraction.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());

        holder.cPicGrid.setHorizontalSpacing(gap);

        return convertView;
    }

    class CommentHolder {
        GridView cPicGrid;
        TextView personalComment;
        TextView cDate;
        TextView cName;
        CircleImageView cHeadPic;
        TextView personalScore;
    }
}
