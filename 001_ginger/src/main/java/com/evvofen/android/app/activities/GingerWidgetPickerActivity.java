/*
 * Lets the user pick an installed app widget provider from a grid and returns the choice to the
 * caller. onCreate reads the installed providers from AppWidgetManager and shows them through
 * WidgetListAdapter, in one column on phones and two elsewhere. A tap returns RESULT_OK with the
 * tapped position under widgetId. Only the index is returned, not the provider, so it refers to
 * the order of the list from getInstalledProviders.
 */
package com.evvofen.android.app.activities;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

import java.util.List;

public class GingerWidgetPickerActivity extends AppCompatActivity{

    private GridView mGridView;
    private List<AppWidgetProviderInfo> mWidgetList;
    
    private AppWidgetManager mAppWidgetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(GingerWidgetPickerActivity.this, R.color.primary_color_progress_bar));   
        
        setContentView(R.layout.activity_ginger_widget_picker);
        mGridView = (GridView) findViewById(R.id.widget_list);
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        
        // The same list instance goes to the adapter, so a grid position equals an index in this
        // list.
        mWidgetList = mAppWidgetManager.getInstalledProviders();
        mGridView.setAdapter(new WidgetListAdapter(this, mWidgetList));
        if(Utils.isPhone(this)){
        	mGridView.setNumColumns(1);
        }else{
        	mGridView.setNumColumns(2);
        }
        // Handle widget items click
        mGridView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                public void onItemClick(
                        final AdapterView<?> parent, final View v,
                        final int position, final long id) {
                    final Intent intent = new Intent();
                    // The extra carries the grid position, an index into mWidgetList.
                    intent.putExtra("widgetId", position);
                    
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        );
    }
    
    private static class WidgetListAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<AppWidgetProviderInfo> mWidgetList;
        private final PackageManager mPackageManager;
        private final int previewSize;
        
        public WidgetListAdapter(final Context context, final List<AppWidgetProviderInfo> widgetList) {
            mContext = context;
            mWidgetList = widgetList;
            mPackageManager = mContext.getPackageManager();
            // Preview height in pixels, fixed at construction as half the screen width; for
            // example, 540 on a 1080-pixel-wide screen.
            previewSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        }
        
        public int getCount() {
            return mWidgetList.size();
        }

        /**
         * Rows are looked up by position in getView and in the click handler, so no item object or
         * stable id is supplied.
         */
        public Object getItem(final int position) {
            return null;
        }

        public long getItemId(final int position) {
            return 0;
        }

        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view = null;
            
            // Reuses a recycled row when one is passed in; otherwise inflates widget_picker_item
            // without a parent.
            if (null == convertView) {
                final LayoutInflater inflater = (LayoutInflater) 
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.widget_picker_item, null);
            } else {
                view = convertView;
            }

            // Create the widget item text.
            final AppWidgetProviderInfo widget = mWidgetList.get(position);

            ((TextView) view.findViewById(R.id.widget_text)).setText(widget.label);

            // Load the preview image, or the icon when there is none.
            Drawable icon = null;
            try {
                // Loads from the provider app's own resources: the preview image when one is
                // declared (non-zero id), else the icon. Any failure is printed and leaves the
                // image empty.
                icon = mPackageManager.getResourcesForApplication(widget.provider.getPackageName())
                        .getDrawable(widget.previewImage != 0 ? widget.previewImage : widget.icon);
            } catch( Throwable t) {
               t.printStackTrace();
            }
            ImageView c = (ImageView) view.findViewById(R.id.widget_icon);
            c.setImageDrawable(icon);

            // Set the preview height to half the screen width.
            ViewGroup.LayoutParams lp = c.getLayoutParams();
            // Only the height of the existing layout params is changed; the width stays as the
            // item layout sets it.
            lp.height = previewSize;
            
            return view;
        }
    }


}
