/*
 * Drives a RecyclerView of settings rows from a list of ListItemVo, where each item's sort order
 * doubles as its row's view type. onCreateViewHolder picks a layout for that type and hands the
 * inflated view to the subclass's createHolder. The holder constructor wires click, seek bar and
 * radio listeners according to the type. Every user action then reaches one OnItemActionListener
 * as (adapter, position, extra), with the extra's kind depending on the type. onBindViewHolder
 * fills the built-in row types itself and passes every other type to the subclass's bindItem. The
 * two ad containers are adapter-wide state: a type 24 holder fills them in and clearAds empties
 * them.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gses.paobujilu.R;

import java.util.List;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.vo.ListItemVo;

/**
 * VH lets a subclass supply its own holder, but it must extend ItemViewHolder because both the
 * constructor's listener wiring and onBindViewHolder read fields declared there.
 */
public abstract class SettingAdapter<VH extends SettingAdapter.ItemViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    /**
     * Positions and view types both come from this list, so its order and contents must match what
     * the RecyclerView was last notified about.
     */
    List<ListItemVo> items;
    /**
     * May stay null: every callback checks it first and does nothing when it is unset.
     */
    public SettingAdapter.OnItemActionListener listener;
    /**
     * Assigned only in the constructor of a type 24 holder; when more than one such holder is
     * created, the last one's views replace the earlier ones.
     */
    LinearLayout adLayout;
    LinearLayout adLayoutInner;
    public SettingAdapter(Context context, List<ListItemVo> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * pos comes from getAdapterPosition, so it can be RecyclerView.NO_POSITION (-1) for a holder
     * that is not currently bound; extra is null, a Boolean, an Integer or a View, depending on
     * the row type and the source of the action.
     */
    public interface OnItemActionListener {
        void onItemAction(SettingAdapter adapter, int pos, Object extra);
    }

    /**
     * Non-static inner class, so its callbacks can reach the enclosing adapter's listener and ad
     * fields.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {


        public final int viewType;
        public final TextView title;
        public final TextView value;
        public final View holderView;
        public final TextView actionText;
        public final LinearLayout contentLayout;
        public final ImageView actionIcon;
        public final ImageView markerIcon;
        public final SwitchCompat switchButton;
        public final TextView detailText;
        public final TextView descriptionText;
        public final ImageView icon;
        public final ImageView foldIcon;
        public final TextView distanceText;
        public final TextView calorieText;
        public final TextView distanceLabel;
        public final RadioGroup trainingGroup;
        public final SeekBar volumeBar;
        public final ImageView image;

        /**
         * Every lookup returns null when the inflated layout lacks that id, so only the views that
         * a given type actually touches are guaranteed to exist.
         */
        public ItemViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
            this.title = v.findViewById(R.id.tv_title);
            this.value = v.findViewById(R.id.tv_value);
            this.holderView = v.findViewById(R.id.v_holder);
            this.actionText = v.findViewById(R.id.tv_action);
            this.contentLayout = v.findViewById(R.id.ll_content);
            this.actionIcon = v.findViewById(R.id.iv_action);
            this.markerIcon = v.findViewById(R.id.iv_marker);
            this.switchButton = (SwitchCompat) v.findViewById(R.id.sc_button);
            // The switch itself is made non-clickable, so a tap falls through to the row's click
            // listener, and onClick then reports the checked state as it was bound, not a toggled
            // one.
            if (this.switchButton != null) {
                this.switchButton.setClickable(false);
            }
            this.detailText = (TextView) v.findViewById(R.id.tv_detail);
            this.descriptionText = (TextView) v.findViewById(R.id.tv_description);
            this.icon = v.findViewById(R.id.iv_icon);
            this.foldIcon = v.findViewById(R.id.iv_fold);
            this.distanceText = (TextView) v.findViewById(R.id.data_distance);
            this.calorieText = (TextView) v.findViewById(R.id.data_calorie);
            this.distanceLabel = (TextView) v.findViewById(R.id.tv_label_distance);
            this.trainingGroup = (RadioGroup) v.findViewById(R.id.rg_training_type);
            this.volumeBar = (SeekBar) v.findViewById(R.id.sb_volume);
            this.image = v.findViewById(R.id.iv_img);
            // Row clicks are wired for types 0, 2, 3, 5, 6, 10, 12, 18 and 26. Type 14 also gets
            // its content layout and action icon, type 11 its content layout, and type 17 its seek
            // bar. Type 16's radio group is wired at bind time, and every other type gets no
            // listener here.
            if (viewType != 0) {
                if (viewType == 14) {
                    v.setOnClickListener(this);
                    // A type 14 layout must contain ll_content and iv_action, otherwise these
                    // calls throw.
                    this.contentLayout.setOnClickListener(this);
                    this.actionIcon.setOnClickListener(this);
                } else if (viewType == 24) {
                    adLayout = v.findViewById(R.id.ad_layout);
                    adLayoutInner = v.findViewById(R.id.ad_layout_ll);
                    // The inner ad container starts hidden, and clearAds hides it again.
                    adLayoutInner.setVisibility(View.GONE);
                } else if (viewType == 26) {
                    v.setOnClickListener(this);
                } else if (viewType != 2 && viewType != 3 && viewType != 5 && viewType != 6) {
                    switch (viewType) {
                        case 10:
                        case 12:
                            v.setOnClickListener(this);
                            break;
                        case 11:
                            this.contentLayout.setOnClickListener(this);
                            v.setOnClickListener(this);
                            break;
                        default:
                            switch (viewType) {
                                case 17:
                                    this.volumeBar.setOnSeekBarChangeListener(this);
                                    break;
                                case 18:
                                    v.setOnClickListener(this);
                                    break;
                                default:
                                    break;
                            }
                    }
                } else {
                    v.setOnClickListener(this);
                }
            } else {
                v.setOnClickListener(this);
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (SettingAdapter.this.listener != null) {
                SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), checkedId);
            }

        }

        @Override
        public void onClick(View v) {
            if (SettingAdapter.this.listener != null) {
                switch (this.getItemViewType()) {
                    case 0:
                    case 5:
                    case 6:
                    case 12:
                        SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), null);
                        break;
                    case 2:
                    case 3:
                        SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), this.switchButton.isChecked());
                        break;
                    case 10:
                        SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), this.value);
                        break;
                    case 11:
                        if (v == this.itemView) {
                            SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), null);
                        } else {
                            SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), this.contentLayout);
                        }
                        break;
                    case 14:
                        if (v == this.itemView) {
                            SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), null);
                        } else {
                            SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), v);
                        }
                        break;
                    case 18:
                        SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), this.image);
                        break;
                    case 26:
                        SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), null);
                }
            }

        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (SettingAdapter.this.listener != null) {
                SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), position);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (SettingAdapter.this.listener != null) {
                SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), null);
            }

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (SettingAdapter.this.listener != null) {
                SettingAdapter.this.listener.onItemAction(SettingAdapter.this, this.getAdapterPosition(), seekBar.getProgress());
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getSortOrder();
    }

    /**
     * Overridable hook that returns defaultId unchanged here.
     */
    public int layoutFor(int viewType, int defaultId) {
        return defaultId;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case 2:
                layoutId = R.layout.item_pref_switch;
                break;
            case 3:
                layoutId = R.layout.item_pref_switch_two;
                break;
            case 5:
                layoutId = R.layout.item_pref_category_title;
                break;
            case 6:
            case 10:
                layoutId = R.layout.item_pref_drop_down;
                break;
            case 7:
                layoutId = R.layout.item_pref_divider;
                break;
            case 8:
                layoutId = R.layout.item_pref_padding;
                break;
            case 11:
                layoutId = R.layout.item_pref_instruction;
                break;
            case 12:
                layoutId = R.layout.item_version;
                break;
            case 14:
                layoutId = R.layout.item_pref_drive_sync;
                break;
            case 15:
                layoutId = R.layout.item_pref_divider2;
                break;
            case 16:
                layoutId = R.layout.common_training_top;
                break;
            case 17:
                layoutId = R.layout.item_setting_volume;
                break;
            case 18:
                layoutId = R.layout.item_setting_music;
                break;
            case 24:
                layoutId = R.layout.item_setting_bannerads;
                break;
            case 26:
                layoutId = R.layout.item_setting_right_image;
                this.layoutFor(viewType, layoutId);
                break;
            default:
                layoutId = R.layout.item_pref_item;
                this.layoutFor(viewType, layoutId);
        }

        // Inflates with attachToRoot false so the layout params come from the parent while the
        // RecyclerView itself attaches the view.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The same viewType is passed on so the holder constructor wires listeners that match the
        // chosen layout.
        return this.createHolder(v, viewType);
    }

    /**
     * Must build a holder with the given viewType, since listener wiring and binding both read
     * that field.
     */
    public abstract VH createHolder(View rootView, int viewType);

    /**
     * Called from onBindViewHolder for types 9 and 13 and for every type that has no case of its
     * own there.
     */
    public abstract void bindItem(VH holder, ListItemVo item, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ListItemVo item = this.items.get(position);
        // The extra value is treated as a dimension resource id and converted to pixels; 0 leaves
        // the current minimum height alone.
        int minHeight = item.getExtra();
        if (minHeight != 0) {
            holder.itemView.setMinimumHeight(DensityUtils.dimenToPx(context, minHeight));
        }

        switch (holder.viewType) {
            case 0:
                CharSequence subtitle;
                int icon;
                if (item.isExpandable()) {
                    // Expandable rows get the highlight color, and others get color 0, which is
                    // fully transparent.
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.setting_item_highlight));
                } else {
                    holder.itemView.setBackgroundColor(0);
                }

                holder.title.setText(item.getTitle());
                // icon is reused in turn for the title icon, marker and action icon resource ids,
                // and a value of 0 hides that view.
                icon = item.getTitleRes();
                if (icon != 0) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(icon);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                icon = item.getColorRes();
                if (icon != 0) {
                    holder.markerIcon.setImageResource(icon);
                    holder.markerIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.markerIcon.setVisibility(View.GONE);
                }

                // The selected index is read here as a drawable resource id for the action icon.
                icon = item.getSelectedIndex();
                if (icon != 0) {
                    holder.actionIcon.setImageResource(icon);
                    holder.actionIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.actionIcon.setVisibility(View.GONE);
                }

                subtitle = item.getDescription();
                // Hides the detail line for both a null and an empty description.
                if (TextUtils.isEmpty(subtitle)) {
                    holder.detailText.setVisibility(View.GONE);
                } else {
                    holder.detailText.setText(subtitle);
                    holder.detailText.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.title.setText(item.getTitle());
                // Type 2 and type 3 bind the same way and differ only in their layout.
                holder.switchButton.setChecked(item.isChecked());
                break;
            case 3:
                holder.title.setText(item.getTitle());
                holder.switchButton.setChecked(item.isChecked());
                break;
            case 5:
                holder.title.setText(item.getTitle());
                break;
            case 6:
                holder.title.setText(item.getTitle());
                holder.value.setText(item.getSummary());
                int icon_ = item.getTitleRes();
                if (icon_ != 0) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(icon_);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                // descriptionText is null-checked because not every drop-down layout has it. Here
                // only a null description hides it, and an empty string still leaves the view
                // visible.
                if (holder.descriptionText != null) {
                    if (item.getDescription() != null) {
                        holder.descriptionText.setText(item.getDescription());
                        holder.descriptionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.descriptionText.setVisibility(View.GONE);
                    }
                }
                break;
            case 7:
                break;
            case 9:
            case 13:
            default:
                // Types 9 and 13 and every type without a case, such as 1 or 4, are bound by the
                // subclass.
                this.bindItem(holder, item, position);
                break;
            case 8:
                // The badge count is passed to setBackgroundColor as a color int, not a resource
                // id; 0 keeps the layout's own background.
                icon = item.getBadgeCount();
                if (icon != 0) {
                    holder.itemView.setBackgroundColor(icon);
                }
                break;
            case 10:
                holder.title.setText(item.getTitle());
                // The summary wins when it is non-empty, and otherwise the selected entry's text
                // is shown.
                if (item.getSummary() != null && !item.getSummary().equals("")) {
                    holder.value.setText(item.getSummary());
                } else {
                    holder.value.setText(item.getSelectedEntry());
                }
                icon = item.getTitleRes();
                if (icon != 0) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(icon);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                // Sizes the value view to fit the widest entry; getEntries must not return null,
                // because adjustWidth reads its length.
                this.adjustWidth(holder.value, item.getEntries());
                if (holder.descriptionText != null) {
                    if (item.getDescription() != null) {
                        holder.descriptionText.setText(item.getDescription());
                        holder.descriptionText.setVisibility(View.VISIBLE);
                    } else {
                        holder.descriptionText.setVisibility(View.GONE);
                    }
                }
                break;
            case 11:
                holder.title.setText(item.getTitle());
                holder.value.setText(item.getSummary());
                int sortOrder1 = item.getTitleRes();
                // A nonzero progress value is applied as the title's text size in scaled pixels,
                // the unit that setTextSize(float) uses; 0 keeps the size set by the layout.
                float contentResId = item.getProgress();
                if (sortOrder1 != 0) {
                    holder.icon.setImageResource(sortOrder1);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.holderView.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                    holder.holderView.setVisibility(View.GONE);
                }

                if (contentResId != 0.0F) {
                    holder.title.setTextSize(contentResId);
                }

                subtitle = item.getSubtitle();
                // Only a null subtitle hides the action text; an empty string is still shown.
                if (subtitle == null) {
                    holder.actionText.setVisibility(View.GONE);
                } else {
                    holder.actionText.setText(subtitle);
                    holder.actionText.setVisibility(View.VISIBLE);
                }

                // isEnabled serves as the expanded flag. When it is set, the fold icon comes from
                // summaryRes and the content is shown; otherwise the icon comes from valueRes and
                // the content is hidden.
                if (item.isEnabled()) {
                    holder.foldIcon.setImageResource(item.getSummaryRes());
                    holder.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.foldIcon.setImageResource(item.getValueRes());
                    holder.contentLayout.setVisibility(View.GONE);
                }
                break;
            case 12:
                holder.title.setText(item.getTitle());
                break;
            case 14:
                holder.title.setText(item.getTitle());
                int colorRes = item.getColorRes();
                // icon_ is the local declared under case 6; all switch cases share one scope, so
                // it is reused here after this assignment.
                icon_ = item.getTitleRes();
                Uri uri = item.getUri();
                // With a URI, Glide loads the image and uses the title resource as a placeholder
                // when one is set. If starting the load throws, the code falls back to the static
                // icon, or hides the view.
                if (uri != null) {
                    try {
                        if (icon_ != 0) {
                            Glide.with(holder.icon.getContext()).load(uri).placeholder(icon_).into(holder.icon);
                        } else {
                            Glide.with(holder.icon.getContext()).load(uri).into(holder.icon);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (icon_ != 0) {
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.icon.setImageResource(icon_);
                        } else {
                            holder.icon.setVisibility(View.GONE);
                        }
                    }
                } else if (icon_ != 0) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(icon_);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                if (colorRes != 0) {
                    holder.markerIcon.setImageResource(colorRes);
                    holder.markerIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.markerIcon.setVisibility(View.GONE);
                }

                subtitle = item.getDescription();
                if (TextUtils.isEmpty(subtitle)) {
                    holder.descriptionText.setVisibility(View.GONE);
                } else {
                    holder.descriptionText.setText(subtitle);
                    holder.descriptionText.setVisibility(View.VISIBLE);
                }

                // A null animation clears whatever a recycled holder left running on the action
                // icon.
                Animation rotateAnim = item.getAnimation();
                if (rotateAnim != null) {
                    holder.actionIcon.setAnimation(rotateAnim);
                    holder.actionIcon.invalidate();
                } else {
                    holder.actionIcon.clearAnimation();
                }
                break;
            case 15:
                break;
            case 16:
                // The listener is detached before check(), so the programmatic selection does not
                // echo back to the listener, and reattached afterwards. The gravity value is used
                // as the radio button id.
                holder.trainingGroup.setOnCheckedChangeListener(null);
                holder.trainingGroup.check(item.getGravity());
                holder.trainingGroup.setOnCheckedChangeListener(holder);
                holder.descriptionText.setText(item.getDescription());
                break;
            case 17:
                // The item's padding value is used as the seek bar's progress.
                holder.volumeBar.setProgress(item.getPadding());
                break;
            case 18:
                holder.image.setImageDrawable(item.getIcon());
                break;
            case 24:
                // Each bind registers new ad callbacks with the host, but only when the context is
                // a BaseActivity.
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).setAdViewListener(new AdLoadCallback(this));
                    ((BaseActivity) context).addRemoveListener(new AdRefreshCallback(this));
                }
                break;
            case 26:
                holder.title.setText(item.getTitle());
                holder.image.setImageResource(item.getTitleRes());
                break;
        }
    }
    /**
     * Does nothing until a type 24 holder has set the ad containers; otherwise it hides the inner
     * container and removes every child of the outer one.
     */
    public void clearAds()
    {
        if(adLayout==null) return;
        adLayoutInner.setVisibility(View.GONE);
        adLayout.removeAllViews();
    }
    // Widens the view to fit the longest entry, but never below 80dp.
    private void adjustWidth(TextView tv, String[] entries) {
        // Measures with the view's own TextPaint so the font and size match what is drawn; the
        // widths are text-only pixels, with no padding included.
        TextPaint paint = tv.getPaint();
        float maxWidth = 0.0F;
        String[] allEntries = entries;
        int size = entries.length;

        int index;
        for(index = 0; index < size; ++index) {
            String entry = allEntries[index];
            float width = paint.measureText(entry);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        // The floor is 80dp in pixels. For example, at 3x density it is 240px, so a longest entry
        // of 150px gives a width of 240, while one of 300px gives 300. An empty array leaves
        // maxWidth at 0 and so yields the floor.
        size = DensityUtils.dpToPx(tv.getContext(), 80.0F);
        if (maxWidth > (float)size) {
            tv.getLayoutParams().width = (int)maxWidth;
        } else {
            tv.getLayoutParams().width = size;
        }

    }

    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

}
