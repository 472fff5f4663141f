/*
 * Renders a mixed array of Section and Option items as rows of a locale picker, keeping one row
 * highlighted. For country lists, the constructor loads the "CountryList" array from an asset and
 * a flag sprite sheet. getView looks up a Section's title in that array to choose which flag frame
 * to show. Selection lives in selectedPosition and selectedView: setSelected moves the highlight
 * directly on live views, while getView reapplies it each time a row is bound or recycled.
 */
package com.torbetia.moneytransferr3app.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torbetia.moneytransferr3app.nz.R;
import com.torbetia.moneytransferr3app.model.Option;
import com.torbetia.moneytransferr3app.model.Section;
import com.torbetia.moneytransferr3app.v.AppHelper;
import com.torbetia.moneytransferr3app.v.SpriteFrames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleListAdapter extends ArrayAdapter<Object> {
    private Context context;
    private int layoutResource;
    /**
     * Compared against each position in getView to decide which row is drawn highlighted.
     */
    private int selectedPosition = 0;
    /**
     * The last view highlighted; setSelected resets it before highlighting the new one.
     */
    private View selectedView = null;
    /**
     * Left null when isCountryList is false or the asset fails to parse.
     */
    private JSONArray countriesJson;
    /**
     * getView indexes this constructor array directly, not the adapter's internal list.
     */
    private Object[] items;
    private SpriteFrames flagLoader;

    public LocaleListAdapter(Context context, int layoutResource, int resource, Object[] objects, int selected, boolean isCountryList) {
        // The layout is also inflated by the overridden getView, so the superclass's own row
        // creation is not used for display.
        super (context, layoutResource, resource, objects);
        this.context = context;
        this.items = objects;
        this.layoutResource = layoutResource;
        this.selectedPosition = selected;
        if(isCountryList) {
            try {
                JSONObject countryCodeJson = new JSONObject(AppHelper.readAssetAsString(context, "CountryList_WU.json"));
                countriesJson = countryCodeJson.getJSONArray("CountryList");
                flagLoader = new SpriteFrames(context, R.drawable.wu_country_flag, 20);
            } catch (JSONException error) {
                // On failure, both countriesJson and flagLoader stay null.
                error.printStackTrace();
            }
        }
    }

    /**
     * Cached on each row through setTag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView localeText;
        ImageView flagImage;
    }

    private void highlightItem(View view) {
        if (null != view) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.locale_list_item_selected));
            view.findViewById(R.id.imageViewSelected).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.localeText)).setTextColor(ContextCompat.getColor(context, R.color.locale_text_color_selected));
            selectedView = view;
        }
    }

    /**
     * The check mark becomes INVISIBLE rather than GONE, so row layout does not shift when
     * selection changes.
     */
    private void resetItem(View view) {
        if (null != view) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.locale_list_item_normal));
            view.findViewById(R.id.imageViewSelected).setVisibility(View.INVISIBLE);
            ((TextView) view.findViewById(R.id.localeText)).setTextColor(ContextCompat.getColor(context, R.color.locale_text_color));
        }
    }

    /**
     * The order matters: the old view is reset first, so passing the already-selected view leaves
     * it highlighted rather than cleared.
     */
    public void setSelected(View view, int pos){
        resetItem(selectedView);
        highlightItem(view);
        selectedPosition = pos;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Defaults apply to items that are neither Section nor Option: empty text, and flag frame
        // 0 when a title has no match.
        String itemStr = "";
        int loc = 0;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResource, viewGroup, false);
            viewHolder.localeText = convertView.findViewById(R.id.localeText);
            viewHolder.flagImage = convertView.findViewById(R.id.imageViewLocale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object item = items[position];
        if(item instanceof Section) {
            Section section = (Section) item;
            itemStr = section.getName();
            String title = section.getTitle();
            try {
                // Entries are either plain strings or arrays of strings, and a title matching any
                // string in an array selects that entry. For example, with ["A", ["B","C"]], the
                // title "C" gives loc 2.
                for(int i = 0; i < countriesJson.length(); i++){
                    Boolean isLocFound = false;
                    if(countriesJson.get(i) instanceof JSONArray) {
                        JSONArray currentList = countriesJson.getJSONArray(i);
                        for(int j = 0; j < currentList.length(); j++) {
                            if (currentList.getString(j).equals(title)) {
                                // The index is shifted by one, so frame 0 is reserved for titles
                                // that match nothing.
                                loc = i + 1;
                                // Also ends the outer loop, so the first matching entry wins.
                                isLocFound = true;
                                break;
                            }
                        }
                    } else if(countriesJson.getString(i).equals(title)) {
                        loc = i + 1;
                        isLocFound = true;
                    }
                    if(isLocFound) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.flagImage.setImageBitmap(flagLoader.getFrame(loc));
            viewHolder.flagImage.setVisibility(View.VISIBLE);
        } else if(item instanceof Option) {
            itemStr = ((Option) item).getId();
            // Hidden here and shown again in the Section branch, so recycled rows keep flags right.
            viewHolder.flagImage.setVisibility(View.GONE);
        }

        viewHolder.localeText.setText(itemStr);

        // Both branches are needed because a recycled convertView may still carry another row's
        // highlight.
        if(position == selectedPosition) {
            highlightItem(convertView);
        }else {
            resetItem(convertView);
        }

        return convertView;
    }
}
