/*
 * Adapter that draws each medicine row from four parallel lists, indexed by position: name, image
 * name, price and type. The image list is the adapter's backing list, so its size sets the row
 * count, and the other lists must be at least that long.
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

public class CustomList extends ArrayAdapter<String> {
    private final Activity context;
    String _price;
    ArrayList<String> listItems = new ArrayList<>();
    private final ArrayList<String> name;
    private final ArrayList<String> img;
    private final ArrayList<String> type;
    private final ArrayList<String> price;

    public CustomList(Activity context, ArrayList<String> name, ArrayList<String> img, ArrayList<String> price, ArrayList<String> type) {
        super(context, R.layout.list_single, img);
        this.context = context;
        this.name = name;
        this.img = img;
        this.type = type;
        this.price = price;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.list_single, null, true);
        TextView txtTitle = rowView.findViewById(R.id.txt);
        TextView price_txt = rowView.findViewById(R.id.price_txt);

        ImageView imageView = rowView.findViewById(R.id.iamg);
        String i = img.get(position).trim();
        // Without an image name, fall back to the drawable named after the type
        if (i.equals("null") || i.equals("no")) {
            i = type.get(position).toLowerCase().replace(" ", "");
        }
        imageView.setImageResource(context.getResources().getIdentifier(i, "drawable", context.getPackageName()));

        // A price of 12.5 yields Price : ( 12.5 S  R ). An empty price or Not Available replaces
        // that text, and the marker active, checked last, turns the line into a smaller red label.
        _price = "Price : ( " + price.get(position) + " S  R )";
        if (price.get(position).equals("") || price.get(position).equals("Not Available")) {
            _price = "Price : Not available";
        }
        if (price.get(position).equals("active")) {
            _price = "Active ingradient";
            price_txt.setTextColor(Color.RED);
            price_txt.setTextSize(12);
        }

        txtTitle.setText(name.get(position));
        price_txt.setText(_price);

        return rowView;
    }


}
