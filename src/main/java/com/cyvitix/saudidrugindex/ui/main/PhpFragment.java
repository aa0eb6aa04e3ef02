/*
 * Shows the details page for a drug chosen elsewhere. updateList puts that drug as a single row in
 * et_main, then lists in et the drugs getDrug.getLocations returns for it; for an ordinary
 * ingredient these are the drugs that share it under a different name, sorted by registration
 * number. The same call sends the drug's ingredient, name and price to DotnetFragment at pager
 * page 2. Tapping either list sends a drug there and moves the pager to page 2. A new getDrug
 * helper is made on each call and closed at the end.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvitix.saudidrugindex.R;

import java.util.ArrayList;
import java.util.List;

public class PhpFragment extends Fragment {
    CustomList adapter = null;
    TextView textView1;
    String name,active,price,type,reg_no,img;
    View view;
    getDrug db = null;
    ListView et,et_main;
    ViewPager viewPager;
    Bundle b;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.php_layout, container, false);
        // Found through the container, as in JavaFragment; null if the container holds no view
        // with that id.
        viewPager = container.findViewById(R.id.view_pager);
        textView1= view.findViewById(R.id.textView1);
        et = view.findViewById(R.id.et);
        et_main = view.findViewById(R.id.et_main);


        return view;
    }

    /**
     * Needs onCreateView to have run first, since et, et_main and textView1 are set there;
     * JavaFragment calls this with its tapped row, the image already passed through handleImg.
     */
    public void updateList(final String act_ing, final String drg_name, final String price_, String drug_img, String drug_type, String reg) {
        db=new getDrug(getActivity());
        final ArrayList<String> adp_drg_Name = new ArrayList<String>();
        final ArrayList<String> adp_drg_img = new ArrayList<String>();
        final ArrayList<String> adp_drg_type = new ArrayList<String>();
        final ArrayList<String> adp_drg_price = new ArrayList<String>();

        try {
            // Sending to DotnetFragment at once keeps page 2 in step even if the user never taps a
            // row; if that page is absent, the error is only printed.
            DotnetFragment dot_ob = (DotnetFragment) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 2);
            dot_ob.updateList(act_ing, drg_name, price_);
        }
        catch (Exception e){
            System.out.print(e);
        }

        // Single-entry lists give the chosen drug its own one-row list.
        adp_drg_Name.add(drg_name);
        adp_drg_img.add(drug_img);
        adp_drg_price.add(price_);
        adp_drg_type.add(drug_type);

        adapter = new CustomList(getActivity(), adp_drg_Name, adp_drg_img, adp_drg_price, adp_drg_type);
        et_main.setAdapter(adapter);

        // Tapping the chosen drug sends it to page 2 again; here a failure is rethrown as an
        // Error, which stops the app rather than being swallowed.
        et_main.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View v, int Position, long row){

                try {
                    DotnetFragment dot_ob = (DotnetFragment) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 2);
                    dot_ob.updateList(act_ing, drg_name, price_);
                    viewPager.setCurrentItem(2);
                }catch (Exception e){
                    throw new Error(e);
                }
            }
        });

        // Unless act_ing equals "active", getDrug matches rows with the same act_en and a
        // different name_en, so the chosen drug itself is left out; reg is not used by that
        // method.
        final List<Location> locations= db.getLocations(act_ing,drg_name, reg);
        final ArrayList<String> adp_drug_Name = new ArrayList<String>();
        final ArrayList<String> adp_drug_img = new ArrayList<String>();
        final ArrayList<String> adp_drug_type = new ArrayList<String>();
        final ArrayList<String> adp_drug_price = new ArrayList<String>();



        // Reassigning adapter does not affect et_main, which keeps the adapter it was given.
        adapter = new CustomList(getActivity(), adp_drug_Name, adp_drug_img, adp_drug_price, adp_drug_type);
        et.setAdapter(adapter);
        adapter.clear();
        adapter.notifyDataSetChanged();


        // The rows are already read; open only decides whether they are shown.
        if (db.open()) {
            for (int i = 0; i < locations.size();i++) {

                name = locations.get(i).name;
                // A missing img becomes the stored text "null", so the type names the image.
                img = String.valueOf(locations.get(i).img);
                reg_no = locations.get(i).reg_no;
                // These steps match JavaFragment.handleImg, except that a single "\n" is not
                // removed here, only trimmed from the ends. A null type throws.
                img = img.trim();
                img=img.replace(" ","");
                img=img.replace("\n\n","");
                img=img.replace("\\n\\n","");
                img=img.replace("/n/n","");
                img=img.replace("/n","");
                img=img.replace("-","");
                img=img.replace(".","");
                img=img.replace("&","");
                img=img.replace("%","");
                img=img.replace("\t\t","");
                img=img.replace("\t","");
                img=img.toLowerCase();
                // Type is trimmed, stripped of spaces and lowercased, so " Film Coated Tablet"
                // becomes "filmcoatedtablet".
                type = locations.get(i).type.trim();
                type=type.replace(" ","");
                type=type.toLowerCase();
                price = locations.get(i).price;

                adp_drug_Name.add(name);
                adp_drug_img.add(img);
                adp_drug_price.add(price);
                adp_drug_type.add(type);

            }

            // The heading shows whether any other drug shares the ingredient.
            if(locations.size()==0){
                textView1.setText("No drug(s) have the same ingradient(s)");
            }
            else{
                textView1.setText("Drug(s) have the same ingradient(s)");
            }

            et.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et.setClickable(true);
            et.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int Position, long row)
                {
                    // The tapped row's fields overwrite the ones left from the loop before they
                    // are sent to page 2.
                    active=locations.get(Position).active;
                    name=locations.get(Position).name;
                    price = locations.get(Position).price;
                    reg_no =locations.get(Position).reg_no;

                    try{
                        DotnetFragment dot_ob = (DotnetFragment) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 2);
                        dot_ob.updateList(active, name, price);
                        viewPager.setCurrentItem(2);
                    }catch (Exception e){
                        throw new Error(e);
                    }
                    }
            });

        }
        // The rows are read, so this call's handles are closed.
        db.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
