/*
 * Adapter for the news list. Each row shows a title, text, a source hint and a date, taken from
 * the same position of four parallel lists. The title list backs the adapter, so it sets the row
 * count. Rows come from the news layout, and the list_single resource given to the superclass is
 * not used by this getView.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitix.saudidrugindex.R;

import java.util.ArrayList;

public class CustomListNews extends ArrayAdapter<String> {
    private final Activity context;
    String _price;
    ArrayList<String> listItems = new ArrayList<>();
    private final ArrayList<String> title;
    private final ArrayList<String> url;
    private final ArrayList<String> txt;
    private final ArrayList<String> date;

    public CustomListNews(Activity context, ArrayList<String> title, ArrayList<String> txt, ArrayList<String> url, ArrayList<String> date) {
        super(context, R.layout.list_single, title);
        this.context = context;
        this.title = title;
        this.txt = txt;
        this.date = date;
        this.url=url;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflated fresh on each call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.news, null, true);
        TextView txtTitle = rowView.findViewById(R.id.title);
        TextView txt_txt = rowView.findViewById(R.id.txt);
        TextView url_txt = rowView.findViewById(R.id.url);
        TextView date_txt = rowView.findViewById(R.id.date);

        ImageView imageView = rowView.findViewById(R.id.iamg);
        // Every row gets the favicon drawable, looked up by name.
        imageView.setImageResource(context.getResources().getIdentifier("favicon", "drawable", context.getPackageName()));

        txtTitle.setTextColor(Color.RED);
        date_txt.setTextSize(12);
        url_txt.setTextSize(10);
        imageView.setMinimumHeight(rowView.getHeight());
        date_txt.setTextColor(Color.RED);

        txtTitle.setText(title.get(position));
        txt_txt.setText(txt.get(position));
        // The source hint appears only for a usable url. A url that is null, empty, the text null
        // or no leaves the layout's own text in place.
        if(url.get(position)!=null && !url.get(position).equals("") && !url.get(position).equals("null") && !url.get(position).equals("no") ) {
            url_txt.setText("press to view source");
        }
        // A date value d is shown as " In  (d)".
        date_txt.setText(" In  (" + date.get(position) + ")");

        return rowView;
    }


}
