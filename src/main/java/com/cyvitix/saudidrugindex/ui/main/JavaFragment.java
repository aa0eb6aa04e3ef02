/*
 * Runs the drug search tab. A spinner picks which column key to search, and every change to the
 * text box queries DB and lists the matching drugs through CustomList, fed by four parallel lists
 * of name, image key, price and type. Tapping a result hides the keyboard and hands that row's
 * fields to the fragment at pager page 1 (PhpFragment) and page 2 (DotnetFragment), then moves the
 * pager to page 1. The fields name, img, active, type, price and reg_no are scratch state,
 * overwritten for each row and each tap.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvitix.saudidrugindex.R;

import java.util.ArrayList;
import java.util.List;


public class JavaFragment extends Fragment {
    /**
     * Column key passed to DB.getLocations; it stays null until the spinner's selection listener
     * first runs.
     */
    String search_index;
    DB db = null;
    CustomList adapter = null;
    ImageView adv;
    ViewPager viewPager;
    RelativeLayout advr;
    LinearLayout advr_img;
    Bundle b;
    String reg_no, name, type, active, img, price,val;
    Location lct;
    View view;
    EditText edt;
    ListView et;
    Spinner spinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            view = inflater.inflate(R.layout.java_layout, container, false);
            // Looked up through the container view rather than this fragment's own layout;
            // findViewById gives null if no view with that id is there.
            viewPager = container.findViewById(R.id.view_pager);
            b = new Bundle();
            // Each time this view is created the service gets another start request; Android keeps
            // one instance of a service, so repeated starts reach the one already running.
            Intent serviceIntent = new Intent(getActivity(), ChatHeadService.class);
            getActivity().startService(serviceIntent);
            db = new DB(getActivity());
            // Turning the failure into an Error takes it past the catch of Exception below, so a
            // database that cannot be created stops the app instead of leaving db unusable.
            try {
                db.create();
            } catch (Exception se) {
                throw new Error("Unable to create database");
            }
            edt = view.findViewById(R.id.edt);
            et = view.findViewById(R.id.et);
            spinner = view.findViewById(R.id.spnr);

            List<String> categories = new ArrayList<String>();
            categories.add("Search by Trade Name");
            categories.add("Search by Active Ingredient");
            categories.add("Search by registeration Number");


            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map to keys: 0 to "trade", 1 to "act_en", 2 to "reg_no"; any other
                    // position leaves the previous key in place.
                    if (position == 0) {
                        search_index = "trade";
                    }
                    if (position == 1) {
                        search_index = "act_en";
                    }
                    if (position == 2) {
                        search_index = "reg_no";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, the first option, trade name, is selected again.
                    spinner.setSelection(0);
                }
            });
            edt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //performing search
                    String search_text = edt.getText().toString();

                    // The whole query runs again on every keystroke, so typing "par" queries "p",
                    // "pa" and "par" in turn.
                    search(search_text);

                }


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
            });
        } catch (Exception e) {
            // Any setup failure is only printed; the method still runs search and returns view.
            System.out.println(e);
        }
        // val is not assigned in this class, so this passes null; since null equals neither "" nor
        // " ", it takes the querying branch of search.
        search(val);
        return view;
    }

    /**
     * Posts notification id 1, cancelled on tap and using the default sound, vibration and lights;
     * a second call replaces the first because the id is the same, and NewsFragment.onCreate
     * cancels it.
     */
    public void notifyThis(String title, String message) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(this.getActivity());
        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.favicon)
                .setTicker("{your tiny message}")
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo("INFO");


        NotificationManager notificationManager = (NotificationManager) this.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, b.build());
    }

    /**
     * Only the exact strings "" and " " count as blank and clear the list; "  " with two spaces,
     * or null, still goes to the query.
     */
    public void search(String val) {
        if (!"".equals(val) && !" ".equals(val)) {
            // Rows are fetched with the current spinner key before db.open() is checked.
            final List<Location> locations = db.getLocations(val, search_index);
            ArrayList<String> adp_drg_Name = new ArrayList<String>();
            ArrayList<String> adp_drg_img = new ArrayList<String>();
            ArrayList<String> adp_drg_type = new ArrayList<String>();
            ArrayList<String> adp_drg_price = new ArrayList<String>();
            // A fresh adapter replaces the previous one on each search, over lists that are filled
            // below.
            adapter = new CustomList(getActivity(), adp_drg_Name, adp_drg_img, adp_drg_price, adp_drg_type);
            et.setAdapter(adapter);

            adapter.clear();
            adapter.notifyDataSetChanged();

            // If opening fails nothing is added, so the list shows no rows and no new click
            // listener is set.
            if (db.open()) {
                // Index i in each of the four lists belongs to the same row, so the click handler
                // can use the list position as an index into locations.
                for (int i = 0; i < locations.size(); i++) {

                    name = locations.get(i).name;
                    img = locations.get(i).img;
                    active = locations.get(i).active;
                    type = locations.get(i).type;
                    // The image field becomes a lowercase key through handleImg before it is
                    // listed.
                    img = handleImg(img);
                    price = locations.get(i).price;
                    active = locations.get(i).active;
                    reg_no = locations.get(i).reg_no;
                    adp_drg_Name.add(name);
                    adp_drg_img.add(img);
                    adp_drg_price.add(price);
                    adp_drg_type.add(type);

                }

                et.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int Position, long row) {
                        System.out.print("----------------1");
                        // Position is the tapped row's index, in the same order as locations, so
                        // the fields are read from the captured query result rather than from the
                        // adapter.
                        name = locations.get(Position).name;
                        reg_no = locations.get(Position).reg_no;
                        System.out.print("-----------------2");
                        active = locations.get(Position).active;
                        System.out.print("------------------3");
                        price = locations.get(Position).price;
                        img = locations.get(Position).img;
                        System.out.print("------------------------4");
                        type = locations.get(Position).type;
                        img = handleImg(img);

                        try {

                            System.out.print(active + "Type----injavafragment=------------------" + type);
                            // Hides the keyboard opened by the search box before the pager changes
                            // page.
                            InputMethodManager inputManager = (InputMethodManager) getActivity()
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);

                            // The page fragments are found by a tag made of the pager id and the
                            // page position; if page 1 has not been created yet this is null, the
                            // call throws, and the catch below skips both the page change and the
                            // DotnetFragment update.
                            PhpFragment php_ob = (PhpFragment) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 1);
                            php_ob.updateList(active, name, price, img, type, reg_no);
                            viewPager.setCurrentItem(1);

                            // DotnetFragment receives active, name and price here;
                            // PhpFragment.updateList above has already sent it the same three
                            // values.
                            DotnetFragment dot_ob = (DotnetFragment) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 2);
                            dot_ob.updateList(active, name, price);

                        } catch (Exception ee) {
                            System.out.print("eeeeeeeeeeeeeeee" + ee);
                        }
                        // Focus moves to the result list, away from the search box.
                        et.requestFocus();

                    }
                });


            }
        } else {
            // Blank input installs an empty adapter, which clears the previous results from the
            // list.
            ArrayList<String> adp_drg_Name = new ArrayList<String>();
            ArrayList<String> adp_drg_img = new ArrayList<String>();
            ArrayList<String> adp_drg_type = new ArrayList<String>();
            ArrayList<String> adp_drg_price = new ArrayList<String>();
            adapter = new CustomList(getActivity(), adp_drg_Name, adp_drg_img, adp_drg_price, adp_drg_type);
            et.setAdapter(adapter);
            adapter.clear();
            adapter.notifyDataSetChanged();
            adapter.clear();
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Turns an image field into a key: whitespace, separators and the listed characters are
     * removed, then the text is lowercased. For example, "Tab-let 10%.png" becomes "tablet10png".
     * A null input gives the stored text "null", so the list shows the type's image.
     */
    private String handleImg(String str) {

        String repl = "";
        if (str == null) return "null";
        str = str.trim();
        repl = str.replace(" ", "");
        repl = repl.replace("\n\n", "");
        // This removes the literal text backslash n backslash n, not newline characters; real
        // newlines are removed by the "\n" replacements.
        repl = repl.replace("\\n\\n", "");
        repl = repl.replace("-", "");
        repl = repl.replace("/n", "");
        repl = repl.replace("\n", "");
        repl = repl.replace(".", "");
        repl = repl.replace("&", "");
        repl = repl.replace("%", "");
        repl = repl.replace("\t\t", "");
        repl = repl.replace("\t", "");
        repl = repl.toLowerCase();
        return repl;

    }


}
