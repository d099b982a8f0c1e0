/*
 * Feeds an expandable list of categories: each group is a category key from expandableListTitle,
 * and its children are the keys that expandableListDetail maps it to. getKey resolves a position
 * to a raw key, and getChild turns that key into a display name through VideoCache. The row views
 * mark keys found in the current play list with a dimmed minus icon and all other keys with a plus
 * icon. Row, text and icon sizes are fractions of the list height and width given to the
 * constructor. Searching goes through getFilter, whose ExpandableListFilter reports back via
 * searchArray; that method swaps in the matching groups and tells the SearchResultListener whether
 * anything matched.
 */
package app.category;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.syvinor.android.R;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.ExpandableListFilter;
import com.syvinor.android.utility.LanguageVideoUtils;
import app.anim.BaseAnimator;
import app.log.Log2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter implements Filterable, ExpandableListFilter.SearchResultListener {

    private final String TAG = "CustomExpandableListAdapter";

    /**
     * Language code passed to LanguageVideoUtils when a category key is turned into its display
     * name; replaced on each RefreshView.
     */
    private String mselectedLanguage;

    private Context context;
    public List<String> expandableListTitle;
    /**
     * Maps each group key to its child keys; getKey only resolves children while this map has
     * exactly as many entries as expandableListTitle.
     */
    public LinkedHashMap<String, List<String>> expandableListDetail;
    /**
     * Keys already queued for playback; children whose key is in it are drawn dimmed with the
     * minus icon. A null or empty list marks nothing.
     */
    private ArrayList<String> currentPlayList;
    private LayoutInflater inflater;
    private ExpandableListFilter searchFilter;
    /**
     * Height and width of the list in pixels, the base for every row, text and icon size computed
     * in the view methods.
     */
    private int mExpandableListHeight;
    private int mExpandableListWidth;
    private SearchResultListener resultForSearch;


    public CategoryExpandableAdapter(Context context, List<String> expandableListTitle,
                                     LinkedHashMap<String, List<String>> expandableListDetail, ArrayList<String> currentList,
                                     int expandableListHeight, int mExpandableListWidth, SearchResultListener resultForSearch, String mselectedLanguage) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.currentPlayList = currentList;
        this.mExpandableListHeight = expandableListHeight;
        this.mExpandableListWidth = mExpandableListWidth;
        this.resultForSearch = resultForSearch;
        this.mselectedLanguage = mselectedLanguage;

    }

    /**
     * Falls back to the key itself when LanguageVideoUtils returns null or empty, so a group
     * always has some title to show.
     */
    private String getCatDisplayName(String mCatName) {
        Log2.debug(TAG, "mCatName  " + mCatName);
        String mDisplayCatName = LanguageVideoUtils.INSTANCE.getCategoryDisplayName(mselectedLanguage, mCatName);
        if (!CommonUtils.isNullOrEmpty(mDisplayCatName)) {
            mCatName = mDisplayCatName;
        }
        return mCatName;
    }

    /**
     * Only swaps the reference and does not notify, so rows already on screen keep their icons
     * until the list is redrawn for another reason.
     */
    public void RefreshCurrentList(ArrayList<String> currentPlayQueue) {
        this.currentPlayList = currentPlayQueue;
    }

    public void RefreshView(List<String> expandableListTitle,
                            LinkedHashMap<String, List<String>> expandableListDetail, ArrayList<String> currentPlayQueue,
                            boolean isChange, String mselectedLanguage) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.currentPlayList = currentPlayQueue;
        this.mselectedLanguage = mselectedLanguage;
        // With isChange false the new lists are stored silently and the caller must trigger a
        // redraw itself.
        if (isChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {

        // A null or empty key, which getKey returns for positions it cannot resolve, is passed
        // back unchanged rather than looked up.
        String value = this.getKey(listPosition, expandedListPosition);
        if (CommonUtils.isNullOrEmpty(value)) {
            return value;
        }
        // Keys with a valid entry in VideoCache show its display name; any other key is shown as
        // the raw string.
        if (VideoCache.getInstance().getVideoPropertyKeyValid(value)) {
            return VideoCache.getInstance().getVideoPropertyList(value).getmDisplayName();
        } else {
            return value;
        }
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }


    @Override
    public View getChildView(final int listPosition, final int expandedListPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        // Can be null when getKey finds no child at this position; the row is still built and
        // given that null text.
        final String expandedListText = (String) getChild(listPosition, expandedListPosition);

        Log2.debug(TAG, "getChildView  listPosition " + listPosition + " expandedListPosition " + expandedListPosition + " expandedListText " + expandedListText);

        if (expandedListText == null) {
            Log2.debug(TAG, "getChildView  listPosition null kjnkfjsd;  " + listPosition + " expandedListPosition " + expandedListPosition + " expandedListText " + expandedListText);
        }

        final ChildViewHolder childViewHolder;

        // Sizing happens only when a row is first inflated; a recycled row reuses its holder and
        // the sizes it already has.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            childViewHolder.mChildLayout = convertView.findViewById(R.id.id_child_layout);
            childViewHolder.mChildTitleText = convertView.findViewById(R.id.expandedListItem);
            childViewHolder.mChildImg = convertView.findViewById(R.id.id_child_plus_minus_img);
            childViewHolder.mChildImg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            childViewHolder.mChildTitleText.setTextColor(Color.WHITE);

            // With a 1000 x 1000 px list this gives a 140 px high, 900 px wide row and a 720 px
            // wide title.
            final int heightOfChildLayout = (int) ((mExpandableListHeight * 0.14));
            final int mChildLayoutWidth = (int) (mExpandableListWidth * 0.90);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(childViewHolder.mChildLayout, mChildLayoutWidth, heightOfChildLayout, heightOfChildLayout, 0);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(childViewHolder.mChildTitleText, (int) ((mChildLayoutWidth * 0.8f)));

            // Icon is scaled to 60% of the row height, keeping the drawable's aspect ratio
            final Drawable drw = ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_active_manage_minus);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(childViewHolder.mChildImg, (int) (((heightOfChildLayout * 0.6f) / (drw.getIntrinsicHeight())) * drw.getIntrinsicWidth()), (int) (heightOfChildLayout * 0.6f), 0, 0);

            // The title text is 44% of the row height, 61.6 px for a 140 px row, dropping to 33%
            // (46.2 px) when DeviceDisplayInfo.DeviceRatio is below 1.5.
            childViewHolder.mChildTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (heightOfChildLayout * 0.44f));
            if (DeviceDisplayInfo.DeviceRatio < 1.5) {
                childViewHolder.mChildTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (heightOfChildLayout * 0.33f));
            }

            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Both branches set the image and both alphas because a recycled row may still carry the
        // other state from its previous position.
        if (currentPlayList != null && currentPlayList.size() > 0 && currentPlayList.contains(getKey(listPosition, expandedListPosition))) {
            childViewHolder.mChildImg.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),
                    R.drawable.ic_active_manage_minus));
            childViewHolder.mChildImg.setAlpha(0.5f);
            childViewHolder.mChildTitleText.setAlpha(0.5f);
        } else {
            childViewHolder.mChildImg.setImageDrawable(ContextCompat.getDrawable(parent.getContext(),
                    R.drawable.ic_active_manage_plus));
            childViewHolder.mChildImg.setAlpha(1f);
            childViewHolder.mChildTitleText.setAlpha(1f);
        }


        childViewHolder.mChildTitleText.setText(expandedListText);
        return convertView;
    }

    private static class ChildViewHolder {
        RelativeLayout mChildLayout;
        ImageView mChildImg;
        CustomTextView mChildTitleText;
    }

    @Override
    public int getChildrenCount(int listPosition) {

        Log2.debug(TAG, "getChildrenCount   groupposition " + listPosition + " expandableListTitle.size() " + expandableListTitle.size());
        // Out-of-range positions and titles absent from the map give zero children rather than an
        // exception.
        if (expandableListTitle.size() > listPosition && expandableListDetail.containsKey(expandableListTitle.get(listPosition))) {
            return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // Built once with the title list and map held at that moment; setFilterNull drops it so
        // the next call builds a new one from the adapter's current lists.
        if (searchFilter == null) {
            searchFilter = new ExpandableListFilter(this, expandableListTitle, expandableListDetail);
        }
        return searchFilter;
    }

    @Override
    public Object getGroup(int listPosition) {
        // Returns null when the title list is null or the position is past its end.
        if (expandableListTitle != null && expandableListTitle.size() > listPosition) {
            return this.expandableListTitle.get(listPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

        final String listTitle = (String) getGroup(listPosition);
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.list_group, parent, false);
            groupViewHolder.mGroupLayout = convertView.findViewById(R.id.id_group_layout);
            groupViewHolder.mGroupTitle = convertView.findViewById(R.id.id_group_title);
            groupViewHolder.mGroupImg = convertView.findViewById(R.id.id_group_minus_plus);
            // The background takes the language's primary colour only at inflation; recycled group
            // rows keep the colour they were created with.
            groupViewHolder.mGroupLayout.setBackgroundColor(ContextCompat.getColor(context, LanguageVO.getInstance().mLangPrimaryColor));

            // With a 1000 px list height the group row is 150 px high, the title gets a 60 px
            // margin, and the icon is 90 px high with its width scaled from the drawable's aspect
            // ratio.
            int mGroupHeight = (int) ((mExpandableListHeight * 0.15f));
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(groupViewHolder.mGroupLayout, mExpandableListWidth, mGroupHeight, 0, 0);
            int margin = (int) ((mGroupHeight * 0.4f));
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(groupViewHolder.mGroupTitle, 0, 0, margin, 0);
            final Drawable drw = ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_active_manage_minus);
            // 49% of the row height, 73.5 px for a 150 px row, or 41% (61.5 px) when DeviceRatio
            // is below 1.5.
            groupViewHolder.mGroupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mGroupHeight * 0.49f));
            if (DeviceDisplayInfo.DeviceRatio < 1.5) {
                groupViewHolder.mGroupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mGroupHeight * 0.41f));
            }
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(groupViewHolder.mGroupImg, (int) (((mGroupHeight * 0.6f) / (drw.getIntrinsicHeight())) * drw.getIntrinsicWidth()), (int) (mGroupHeight * 0.6f), margin, 0);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Titles without an entry in the map keep whatever text the recycled view last showed.
        if (expandableListDetail.containsKey(listTitle)) {

            // The count is the size of the group's child list, so a group with three keys shows
            // its display name followed by "(3)".
            String displayName = getCatDisplayName(listTitle) + "(" + this.expandableListDetail.get(listTitle).size() + ")";
            groupViewHolder.mGroupTitle.setText(getCatDisplayName(displayName));

        }

        // The icon is chosen on every call, not only at inflation, because a group expands and
        // collapses without its row being recreated.
        if (isExpanded) {
            groupViewHolder.mGroupImg.setBackground(ContextCompat.getDrawable(parent.getContext(),
                    R.drawable.ic_active_manage_minus));
        } else {
            groupViewHolder.mGroupImg.setBackground(ContextCompat.getDrawable(parent.getContext(),
                    R.drawable.ic_active_manage_plus));
        }
        return convertView;
    }

    private static class GroupViewHolder {
        LinearLayout mGroupLayout;
        CustomTextView mGroupTitle;
        ImageView mGroupImg;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are plain positions, which shift whenever RefreshView or a search
        // replaces the lists.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }


    /**
     * Resolves positions to the raw key; null means the group is out of range, the map and title
     * list differ in size, the title is empty or missing from the map, or the child index is past
     * its list.
     */
    public String getKey(int groupPosition, int childPosition) {
        String TITLE = null;
        if (expandableListTitle.size() > groupPosition && expandableListDetail.size() == expandableListTitle.size()) {
            TITLE = expandableListTitle.get(groupPosition);
        }

        if (!CommonUtils.isNullOrEmpty(TITLE) && expandableListDetail.containsKey(TITLE) && expandableListDetail.get(TITLE).size() > childPosition) {
            return expandableListDetail.get(TITLE).get(childPosition);
        }
        return null;
    }


    private void setRotationOnExpand(final View view, final Drawable closeDrawable) {

        ExpandAnimationListener expandAnimationListener = new ExpandAnimationListener(view);
        expandAnimationListener.setStartAnim(view);

    }

    private class ExpandAnimationListener extends BaseAnimator {


        View view;

        ExpandAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {

            view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_active_manage_minus));
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    }

    @Override
    public void searchArray(LinkedHashMap<String, List<String>> expandableListDetail2) {
        if (expandableListDetail2.size() > 0) {
            RefreshView(new ArrayList<>(expandableListDetail2.keySet()), expandableListDetail2, currentPlayList, true, mselectedLanguage);
            Log2.debug("customExpandable", " expandableListDetail2.keySet() " + expandableListDetail2.keySet() + " expandableListDetail2 " + expandableListDetail2);
            resultForSearch.resultFlag(false);
        } else {
            resultForSearch.resultFlag(true);
        }
    }

    /**
     * Discards the cached filter so the next getFilter call builds one over the lists the adapter
     * holds at that time.
     */
    public void setFilterNull() {
        if (searchFilter != null) {
            searchFilter = null;
        }
    }

    /**
     * Told the outcome of each search: true when nothing matched, false when matching groups were
     * put on screen.
     */
    public interface SearchResultListener {
        void resultFlag(boolean flag);
    }

}
