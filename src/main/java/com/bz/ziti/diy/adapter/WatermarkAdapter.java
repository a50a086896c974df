/*
 * Binds a list of drawable resource ids into watermark preview items, choosing a layout per
 * position from the constructor's type and filling the layout's text from a shared Calendar and
 * LocationModel. getDefItemViewType maps type and position to a view-type code,
 * onCreateDefViewHolder maps that code to a layout, and convert works out the same code again to
 * decide which fields to fill. setLocationModel rebuilds the calendar and redraws every item, so
 * date, time and address text only appear after it is called. A click hands the listener a Bitmap,
 * either decoded from the list given to setBitmaps or drawn from the item's view.
 */
package com.bz.ziti.diy.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bz.ziti.diy.R;
import com.bz.ziti.diy.entity.LocationModel;
import com.bz.ziti.diy.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WatermarkAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * One formatter is shared by every item, and each branch of convert changes its pattern. So
     * every branch applies its own pattern right before formatting rather than relying on the one
     * left by an earlier bind.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Selects the layout family. Types 0, 1 and 4 get per-position layouts, and types 2 and 3
     * decode a drawable on click. Any other value falls back to the default item layout.
     */
    private final int type;
    private LocationModel locationModel;
    /**
     * Stays null until setLocationModel runs. After that it is always non-null, even when the
     * model passed in was null.
     */
    private Calendar calendar;
    /**
     * Drawable ids indexed by adapter position. They are read only when an item is clicked with
     * type 2 or 3, so for those types setBitmaps must be called before the first click.
     */
    private List<Integer> bitmaps;
    private Listener listener;

    public WatermarkAdapter(List<Integer> data, int type) {
        super(R.layout.item_watermark, data);
        this.type = type;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only positions 1 to 5 of type 0 get their own code. Position 0 and positions past 5 drop
        // to the library default and so use item_watermark. Types 1 and 4 instead give every other
        // position their own default code (20 and 40).
        if (type == 0) {
            switch (position) {
                case 1:
                    return 11;
                case 2:
                    return 12;
                case 3:
                    return 13;
                case 4:
                    return 14;
                case 5:
                    return 15;
            }
        } else if (type == 1) {
            switch (position) {
                case 1:
                    return 21;
                case 2:
                    return 22;
                case 3:
                    return 23;
                case 4:
                    return 24;
                case 5:
                    return 25;
                default:
                    return 20;
            }
        } else if (type == 4) {
            switch (position) {
                case 1:
                    return 41;
                case 2:
                    return 42;
                case 3:
                    return 43;
                default:
                    return 40;
            }
        }

        return super.getDefItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Each code from getDefItemViewType picks one layout. For example, type 1 at position 3
        // gives 23, which inflates item_watermark09. An unlisted code gets the library's default
        // holder.
        switch (viewType) {
            case 11:
                return createBaseViewHolder(parent, R.layout.item_watermark01);
            case 12:
                return createBaseViewHolder(parent, R.layout.item_watermark02);
            case 13:
                return createBaseViewHolder(parent, R.layout.item_watermark03);
            case 14:
                return createBaseViewHolder(parent, R.layout.item_watermark04);
            case 15:
                return createBaseViewHolder(parent, R.layout.item_watermark05);
            case 20:
                return createBaseViewHolder(parent, R.layout.item_watermark06);
            case 21:
                return createBaseViewHolder(parent, R.layout.item_watermark07);
            case 22:
                return createBaseViewHolder(parent, R.layout.item_watermark08);
            case 23:
                return createBaseViewHolder(parent, R.layout.item_watermark09);
            case 24:
                return createBaseViewHolder(parent, R.layout.item_watermark10);
            case 25:
                return createBaseViewHolder(parent, R.layout.item_watermark11);
            case 40:
                return createBaseViewHolder(parent, R.layout.item_watermark12);
            case 41:
                return createBaseViewHolder(parent, R.layout.item_watermark13);
            case 42:
                return createBaseViewHolder(parent, R.layout.item_watermark14);
            case 43:
                return createBaseViewHolder(parent, R.layout.item_watermark15);

        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The position is found from the item value and the view type is worked out again, because
        // convert receives only the holder and the item.
        final int itemPosition = getItemPosition(item);
        final int defItemViewType = getDefItemViewType(itemPosition);
        // The listener field is read when the click happens, not when the item is bound, so
        // setListener may be called after binding and still takes effect.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                Bitmap bitmap = null;
                if (type == 2 || type == 3) {
                    bitmap = BitmapFactory.decodeResource(getContext().getResources(), bitmaps.get(itemPosition));
                } else {
                    // Type 0 at position 0 captures nothing, so the listener receives a null
                    // bitmap with position 0.
                    if (type != 0 || itemPosition != 0) {
                        bitmap = ImageUtils.getViewBitmap(helper.getView(R.id.item_ll));
                    }
                }

                listener.onItemClick(bitmap, itemPosition);
            }
        });

        if (defItemViewType == 11 || defItemViewType == 12) {
            // With no model or calendar yet, binding stops early and these text views are left as
            // they are. The refresh from setLocationModel fills them later.
            if (locationModel == null || calendar == null) {
                return;
            }
            sdf.applyPattern("HH:mm");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
            sdf.applyPattern("yyyy.MM.dd");
            // The date is followed by a space and the weekday name from getWeek, computed from the
            // same calendar.
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()) + " " + getWeek(calendar.get(Calendar.DAY_OF_WEEK)));
            helper.setText(R.id.tv_item3, locationModel.getAddress());

        } else if (defItemViewType == 13) {
            if (locationModel == null) {
                return;
            }
            helper.setText(R.id.tv_item1, locationModel.getAddress());
        } else if (defItemViewType == 14) {
            if (locationModel == null || calendar == null) {
                return;
            }
            sdf.applyPattern("HH:mm");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
            sdf.applyPattern("yyyy-MM-dd");
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()));
            helper.setText(R.id.tv_item3, locationModel.getAddress());

        } else if (defItemViewType == 15) {
            if (locationModel == null || calendar == null) {
                return;
            }
            helper.setText(R.id.tv_item1, locationModel.getAddress());
            sdf.applyPattern("yyyy-MM-dd");
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()));
            sdf.applyPattern("HH:mm");
            helper.setText(R.id.tv_item3, sdf.format(calendar.getTime()));

        } else if (defItemViewType == 20) {
            if (calendar == null) {
                return;
            }
            sdf.applyPattern("HH:mm");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
            sdf.applyPattern("yyyy.MM.dd");
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()));
        } else if (defItemViewType == 21) {
            if (calendar == null) {
                return;
            }
            sdf.applyPattern("dd");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
        } else if (defItemViewType == 22) {
            if (calendar == null) {
                return;
            }
            sdf.applyPattern("yyyy.MM.dd");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
        } else if (defItemViewType == 23) {
            if (calendar == null) {
                return;
            }
            sdf.applyPattern("yyyy");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
            sdf.applyPattern("MM.dd");
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()));
        } else if (defItemViewType == 24) {
            if (calendar == null) {
                return;
            }
            sdf.applyPattern("MM");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
            sdf.applyPattern("yyyy");
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()));
            sdf.applyPattern("dd");
            helper.setText(R.id.tv_item3, sdf.format(calendar.getTime()));
        } else if (defItemViewType == 25) {
            if (calendar == null) {
                return;
            }
            sdf.applyPattern("yyyy");
            helper.setText(R.id.tv_item1, sdf.format(calendar.getTime()));
            sdf.applyPattern("M/d");
            helper.setText(R.id.tv_item2, sdf.format(calendar.getTime()));
        } else if (type == 4) {
            if (locationModel == null) {
                return ;
            }
            // Both coordinates pass through getLocation, so they are shown to two decimal places,
            // with the point replaced by a degree sign.
            helper.setText(R.id.tv_item1, getLocation(locationModel.getLatitude()));
            helper.setText(R.id.tv_item2, getLocation(locationModel.getLongitude()));
        } else {
            // Remaining items show the drawable id itself as their image. This covers type 0
            // position 0 and past 5, all positions of types 2 and 3, and any other type.
            helper.setImageResource(R.id.iv_item1, item);

            ImageView view = helper.getView(R.id.iv_item2);
            // The second image is hidden for every type 0 item that reaches here and for the first
            // position of any type. It is shown otherwise.
            if (type == 0 || itemPosition == 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The value is rounded half-up to two places, and the decimal point is then swapped for a
     * degree sign. For example, 31.234 rounds to 31.23, prints as "31.23" and becomes "31°23". A
     * minus sign stays in front.
     */
    private String getLocation(double location) {
        String value = "" + new BigDecimal(location)
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
        return value.replace(".", "°");
    }

    public void setBitmaps(List<Integer> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * Starts from the current time and overrides only the fields the model flags. The date flag
     * sets year, month and day, and the time flag sets hour and minute. The month is written
     * straight into Calendar.MONTH, which counts from zero. The closing notifyDataSetChanged
     * rebinds all items with the new values.
     */
    public void setLocationModel(LocationModel locationModel) {
        this.locationModel = locationModel;
        calendar = Calendar.getInstance();
        if (locationModel != null) {
            if (locationModel.isUpdateDate()) {
                calendar.set(Calendar.YEAR, locationModel.getYear());
                calendar.set(Calendar.MONTH, locationModel.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, locationModel.getDay());
            }
            if (locationModel.isUpdateTime()) {
                calendar.set(Calendar.HOUR_OF_DAY, locationModel.getHour());
                calendar.set(Calendar.MINUTE, locationModel.getMinute());
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK constants to Chinese weekday names. Any value outside those
     * seven constants also returns the Sunday label.
     */
    private String getWeek(int digitalDate) {
        switch (digitalDate) {
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            case Calendar.SUNDAY:
            default:
                return "星期天";
        }
    }

    public interface Listener {
        void onItemClick(Bitmap bitmap, int position);
    }
}
