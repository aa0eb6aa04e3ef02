/*
 * Shows the news tab. It clears this app's notifications when created, then reads news rows
 * through getNews and lists their title, text, URL and formatted date in CustomListNews through
 * four parallel lists. Tapping an entry opens its URL with whatever app handles ACTION_VIEW, or
 * shows a message when the entry has no usable link.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvitix.saudidrugindex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsFragment extends Fragment {

    CustomListNews adapter;
    ViewPager viewPager;
    TextView textView1;
    Bundle b;
    int id;
    String title,txt,date,url;
    View view;
    getNews db = null;
    ListView et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the fragment is attached, so getActivity is set; cancelAll removes every
        // notification this app has posted, including the one from JavaFragment.notifyThis.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.news_layout, container, false);
        viewPager = container.findViewById(R.id.view_pager);
        textView1= view.findViewById(R.id.textView1);
        et = view.findViewById(R.id.et);
        // The list is filled again each time the view is created.
        updateList();

        return view;
    }

    public void updateList(){
            db=new getNews(getActivity());
            ArrayList<String> adp_t_news = new ArrayList<String>();
            ArrayList<String> adp_desc_news = new ArrayList<String>();
            ArrayList<String> adp_date_news = new ArrayList<String>();
            ArrayList<String> adp_url_news = new ArrayList<String>();
            // Rows are read before db.open() is checked; the list is shown only if open succeeds.
            final List<Location> locations= db.getLocations();

            // The lists are passed in the order title, text, URL, date, which differs from the
            // order they are declared above.
            adapter = new CustomListNews(getActivity(), adp_t_news,adp_desc_news, adp_url_news, adp_date_news);
            et.setAdapter(adapter);
            adapter.clear();
            adapter.notifyDataSetChanged();

            if (db.open()) {
                // With no rows the heading says so; otherwise it keeps the text from the layout.
                if(locations.size()==0){
                    textView1.setText("No News Added Yet");
                }
                else{
                    for (int i = 0; i < locations.size(); i++) {
                        id = locations.get(i).id;
                        title = locations.get(i).title;
                        txt = locations.get(i).txt;
                        date = locations.get(i).date;
                        url = locations.get(i).url;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        // date holds milliseconds since 1970 as text and is shown in the device
                        // time zone; for example "0" becomes 01-01-1970 under UTC. A null or
                        // non-numeric value throws NumberFormatException, which nothing here
                        // catches.
                        String dateString = sdf.format(new Date(Long.parseLong(date)));

                        adp_t_news.add(title);
                        adp_desc_news.add(txt);
                        adp_date_news.add(dateString);
                        adp_url_news.add(url);

                    }
                }

                et.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                et.setClickable(true);
                et.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int Position, long row)
                    {
                        // Position indexes locations in the same order the rows were added.
                        url=locations.get(Position).url;

                        try {
                            // Null, an empty string, "no" and "n" all mean the entry has no link.
                            if(url ==null||url.equals("")||url.equals("no")||url.equals("n")) {
                                Toast.makeText(getActivity(), "No link available",Toast.LENGTH_LONG).show();
                            }
                            else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }

                        } catch (Exception er) {
                            // Any failure, such as no app able to open the URL, is shown as a
                            // message instead of stopping the app.
                            Toast.makeText(getActivity(), "No link available",Toast.LENGTH_LONG).show();
                        }




                    }
                });

            }

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
