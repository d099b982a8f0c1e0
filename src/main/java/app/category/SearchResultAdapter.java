/*
 * Lists strings in rows and reports the text of the tapped row to a listener. addItem replaces the
 * whole list and sets a mode for every row. In search mode each string is a VideoCache key shown
 * by its display name. Otherwise the string itself is shown. Row height and text size come from
 * the constructor.
 */
package app.category;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.android.R;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoCache;

import app.log.Log2;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

    private final String tag = "SearchViewAdapter";
    private ArrayList<String> searchList = new ArrayList<>();
    private OnSearchTextClickListener userSearchClick;
    private boolean isSearch;
    private int textSize;
    private Context context;
    private int mCatSearchRowHeight;

    public interface OnSearchTextClickListener {
        void userSearchTextClicked(String TextClicked);

    }

    public SearchResultAdapter(Context context, OnSearchTextClickListener searchTextClickListener, int textSize,
                               int catSearchRowHeight) {
        super();
        userSearchClick = searchTextClickListener;
        this.textSize = textSize;
        this.context = context;
        mCatSearchRowHeight = catSearchRowHeight;
    }

    /**
     * Clears the old contents before adding the new ones, so the list is replaced, not appended
     * to. The isSearch flag covers every row in the new list.
     */
    public void addItem(ArrayList<String> value, boolean isSearch) {
        this.isSearch = isSearch;
        if (searchList.size() > 0) {
            searchList.clear();
        }
        searchList.addAll(value);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    @Override
    @NonNull
    public SearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View api = LayoutInflater.from(context).inflate(R.layout.recyclerview_items, parent, false);
        return new SearchResultHolder(api);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultHolder holder, int position) {
        Log2.debug(tag, "searchList.get(position) " + searchList.get(position) + ", " + VideoCache.getInstance().getVideoPropertyList(searchList.get(position)));
        if (searchList.size() > 0) {
            if (isSearch) {
                // Keys unknown to VideoCache show an empty title.
                if (VideoCache.getInstance().getVideoPropertyKeyValid(searchList.get(position)))
                    holder.textView.setText(VideoCache.getInstance().getVideoPropertyList(searchList.get(position)).getmDisplayName());
                else
                    holder.textView.setText("");
            } else {
                // Outside search mode, the stored string is the text shown.
                holder.textView.setText(searchList.get(position));
            }
        }
    }


    public class SearchResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;

        public SearchResultHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.subject_text_view);
            // The text is 90% of the given pixel size, truncated: 40 becomes 36 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * 0.9f));
            itemView.setOnClickListener(this);
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(textView, 0, mCatSearchRowHeight);

        }

        @Override
        public void onClick(View v) {
            // Reports the text shown, not the stored string. In search mode that is the display
            // name, or an empty string for a key VideoCache does not know.
            userSearchClick.userSearchTextClicked(textView.getText().toString());
        }
    }
}
