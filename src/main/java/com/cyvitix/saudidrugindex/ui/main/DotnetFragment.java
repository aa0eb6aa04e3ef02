/*
 * Shows the details of one drug or one active ingredient. The fragment's own view holds the name,
 * price, control, prescription status, registration number and image, while the text lines go into
 * a list view found in the host activity. updateList does all the work, and it must run after
 * onCreateView because it reads the inflated view. In drug mode it fills the fields from DrugInfo
 * rows and adds product lines, and in ingredient mode it leaves those fields alone. GetActive
 * supplies the first act_ing row, whose use, dose, side effects, precautions and pregnancy text
 * become further list lines.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvitix.saudidrugindex.R;

import java.util.ArrayList;
import java.util.List;

public class DotnetFragment extends Fragment {

	ImageView _img;
	TextView _name,_price,_company_en,_control,_reg_no,_agent,_otc_presc,_active,_market,_route,_size,_storage;
	/**
	 * These hold the drug row last copied in updateList, and as fields they keep their values from
	 * one call to the next.
	 */
	String name,img,active,type,reg_no,price,company_en,control,otc_presc,route ,size, storage ,agent ;
	String valid ,form ,origin,precautions,pregnancy,side_effect, producttype , market , companymarket , pricedate , shelflife,use ;
	String dose;
	/**
	 * act starts as the search text and becomes the ingredient name in ingredient mode. It is the
	 * name looked up in act_ing and the text shown on the ingredients line.
	 */
	String act="",nam="";
	/**
	 * This is rebuilt over a new empty list on each updateList call, so lines from an earlier call
	 * are not kept.
	 */
	ArrayAdapter<String> Listadapter;
	ListView _activeinfo;
	WebView wv;
	ArrayList<String> listItems_;
	View view;

	
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.dotnet_layout, container, false);
      
        // The list view is looked up in the activity's layout, not in this fragment's view, so the
        // host layout must contain active_info.
        _activeinfo=getActivity().findViewById(R.id.active_info);
        
        _img=view.findViewById(R.id._img);
        _name=view.findViewById(R.id._name);
        _reg_no=view.findViewById(R.id._reg_no);
        _control=view.findViewById(R.id._control);
        _otc_presc=view.findViewById(R.id._otc_presc);
        _name=view.findViewById(R.id._name);
        _price=view.findViewById(R.id._price);
        _market=view.findViewById(R.id._market);
          
        return view;
    }

	/**
	 * txtSearch "active" selects ingredient mode, and any other value selects drug mode. nam is
	 * the drug or ingredient name, and price_ is the price value that DrugInfo.getLocations
	 * matches exactly.
	 */
	public void updateList(final String txtSearch,String nam ,String price_) {
		act=txtSearch;
		TextView tit=view.findViewById(R.id.tit);
		tit.setText("");
		this.nam=nam;
		// DrugInfo.getLocations reads through getReadableDatabase, so the rows it returns do not
		// depend on the open() call below.
		DrugInfo obj_DB = new DrugInfo(getActivity());
		List<Location> storeList = obj_DB.getLocations(nam,price_);
       
	    listItems_ = new ArrayList<>();
	    

    		Listadapter = new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_list_item_1,listItems_);

    		   _activeinfo=getActivity().findViewById(R.id.active_info);
    		_activeinfo.setAdapter(Listadapter);
    		 
		// open() only decides whether anything is shown: if the file cannot be opened read-only,
		// no field is set and no line is added.
		if (obj_DB.open()) {
			
			

		        
			// In ingredient mode the drug fields keep their current text, and only the monograph
			// lines are added.
			if(act.equals("active"))
		        	{
		        	_reg_no.setCursorVisible(false);
		        	_price.setCursorVisible(false);
		        	_otc_presc.setCursorVisible(false);
		        	_market.setCursorVisible(false);	
		        	_control.setCursorVisible(false);	

		        	// From here on act is the ingredient name, so the later GetActive lookup also
		        	// uses nam.
		        	act=nam;
		        	use = "";
		        	pregnancy="";
		        	side_effect="";
		        	dose="";
		        	
		        	pregnancy="";

		        	GetActive obj_DB1 = new GetActive(getActivity());
		        	
					if (obj_DB1.open()) {
					List<Location> acclist = obj_DB1.getLocations(act);
					
	        		 // Only the first act_ing row named exactly nam is shown. Without one, use stays
	        		 // empty and no monograph lines are added.
	        		 if (acclist.size() > 0) {
	        		 use = acclist.get(0).use;	
	        		 precautions = acclist.get(0).precautions;
	        		 // Fixed substrings of the stored text are rewritten here: a backslash
	        		 // followed by n (two characters) becomes a full stop, and each later pair
	        		 // swaps one word form for another.
	        		 precautions=precautions.replace("\\n",".");
	        		 precautions=precautions.replace("in,","in ");
	        		 precautions=precautions.replace("longterm","long term");
	        		 precautions=precautions.replace("therapr","therapy");
	        		 precautions=precautions.replace("shouldddd","should");
	        		 precautions=precautions.replace("urinary","renal");
	        		 pregnancy = acclist.get(0).pregnancy;
	        		 side_effect = acclist.get(0).side_effect.replace("diahrroea","diahrrea");	 
	        		 use = use.replace("diahrroea","diahrrea");	 
	        		 // In this mode the dose text is the same whatever the OTC status.
	        		 dose="As prescribed by physician and follow pharmacist orders";
	        		 
	        		 // A code that equals one of these values is replaced by its sentence, and any
	        		 // other code is shown as stored. For example, a stored "B" becomes the
	        		 // animal-studies sentence.
	        		 if(pregnancy.equals("A")==true){	        		 
	        			pregnancy= "Adequate and well-controlled studies have failed to demonstrate a risk to the fetus in the first trimester of pregnancy (and there is no evidence of risk in later trimesters).";	        		 
	        		}
	        		if(pregnancy.equals("B")==true){
	        			 pregnancy= "Animal reproduction studies have failed to demonstrate a risk to the fetus and there are no adequate and well-controlled studies in pregnant women.";	
	        		 }
	        		if(pregnancy.equals("C")==true){
	        			 pregnancy= "Animal reproduction studies have shown an adverse effect on the fetus and there are no adequate and well-controlled studies in humans, but potential benefits may warrant use of the drug in pregnant women despite potential risks.";		
	        		 }
	        		if(pregnancy.equals("D")==true){
	        			 pregnancy= "There is positive evidence of human fetal risk in humans, but potential benefits may warrant use of the drug in pregnant women despite potential risks.";
	        			
	        		 }
	        		if(pregnancy.equals("AD")==true){
	        			 pregnancy= "Inform your doctor if you are taking this medecine,do not take the medecine during pregnancy unless your doctor asked you to take it";
	        		 }
	        		if(pregnancy.equals("X")==true){
	        			 pregnancy= "Studies in animals or humans have demonstrated fetal abnormalities and/or there is positive evidence of human\n" +
	        					 " fetal risk based on adverse reaction data from investigational or marketing experience, and the risks involved in use of the drug\n" +
	        					 " in pregnant women clearly outweigh potential benefits.";
	        		 }
	        		 }
	        		          	
	        		 // An empty use text means no act_ing row was found, and then none of the five
	        		 // lines are added.
	        		 if(use.equals("")==false){				    			                 
		      			  
	        			    Listadapter.add("Use : " + use);
	        				Listadapter.add("Dose : "+dose);
			        		Listadapter.add("Side effects : " + side_effect);
			        		Listadapter.add("Precautions : " +precautions);
			        		Listadapter.add("Use in pregnancy : " +pregnancy);
		        	}
					
					   _activeinfo.setAdapter(Listadapter);
					    _activeinfo.setAdapter(Listadapter);
	        		 }
					   _activeinfo.setAdapter(Listadapter);
		        	}
			else{
			
				// Each row overwrites the same fields, so when several rows match, the last one is
				// the one displayed.
				for (int i = 0; i < storeList.size(); i++) {
					name = storeList.get(i).name;		
					img = storeList.get(i).img;
					active = storeList.get(i).active;
					type = storeList.get(i).type;
					img=handleImg(img);
					
					company_en = storeList.get(i).company_en;
					size = storeList.get(i).size;
					route = storeList.get(i).route;
					control = storeList.get(i).control;
					otc_presc = storeList.get(i).otc_presc;
					price = storeList.get(i).price;
					storage = storeList.get(i).storage;
					agent = storeList.get(i).agent;
					reg_no = storeList.get(i).reg_no;
					market=storeList.get(i).market;
					valid = storeList.get(i).valid ;
					form= storeList.get(i).form ;
					origin= storeList.get(i).origin ;
					producttype= storeList.get(i).producttype;
					companymarket= storeList.get(i).companymarket ;
					pricedate=storeList.get(i).pricedate;
					shelflife=storeList.get(i).shelflife;
					
					// A form stored as the text "null" or "no" is shown as not yet available.
					if(form.equals("null")||form.equals("no")){
							form ="Not available yet";
						}
				}

				_name.setText(name);
    			_otc_presc.setText(otc_presc);
    			// For example, price "12.5" shows "Price : ( 12.5 SR )" followed by the price
    			// date. An empty price, or one containing "Not", shows the fixed text instead.
    			if(price.equals("")||price.contains("Not")){
    				
    				_price.setText("Price : Not available");
    			}
    			
    			else{
    			_price.setText("Price : ( "+price+" SR )        in    "+pricedate);
    			}
    			_control.setText(control);
    			
    			_reg_no.setText("Registeration Number : "+reg_no);
    			
    		// When there is no usable image name, the type names the drawable: type "Film Tablet"
    		// becomes "filmtablet".
    		if(img.equals("null")||img.equals("no"))	
    			{
    			img=type.toLowerCase();
    			img=img.replace(" ", "");
    			}
    			// getIdentifier returns 0 when no drawable has that name.
    			int imageResource = getActivity().getResources().getIdentifier(img, "drawable", getActivity().getPackageName());
    			_img.setImageResource(imageResource);
    			
    			// "HUMAN" in any letter case is shown as Human Drug, and every other product type
    			// is shown as stored.
    			if(producttype.equalsIgnoreCase("HUMAN"))
	    			producttype="Human Drug";
    			
    			 Listadapter.add("Product Type : " + producttype);
      			 Listadapter.add("Agent : " + agent);
      			 Listadapter.add("Manufacturing Co. : " + company_en);
      			 Listadapter.add("Manufacturing Co. Origin : " + origin);
      			 Listadapter.add("Marketting Co. : " + companymarket);
  		    	 Listadapter.add("Status : " + valid);
  		    	 Listadapter.add("Marketing status. : " + market);
  		    	 Listadapter.add("Shelf Life : " + shelflife + " Month");
  		    	 // Stars are removed from the form only in the displayed line.
  		    	 Listadapter.add("Form : " + form.replace("*",""));
  		    	 Listadapter.add("Size : " + size);
  		    	 Listadapter.add("Storage : " + storage);
  		    	 Listadapter.add("Administration route : " + route);
  		    	 
  		    	 // In drug mode act is still the search text passed in, so that text is shown as
  		    	 // the ingredients.
  		    	 Listadapter.add("Ingradient(s) : " + act);
			}
				
           _activeinfo.setAdapter(Listadapter);
           
		
		// This lookup runs in both modes with act as the ingredient name. It reads through
		// getReadableDatabase, and the open() call below only decides whether lines are added.
		GetActive obj_DB1 = new GetActive(getActivity());
	        
  		 List<Location> acclist = obj_DB1.getLocations(act);
  	
  		// These are cleared first so that a missing act_ing row leaves use empty and no lines are
  		// added.
  		use = "";
  		pregnancy="";
  		side_effect="";
  		dose="";
  		
  		pregnancy="";
  		if (obj_DB1.open()) {

			// These lines are added only when the drug query matched at least one row.
			if (storeList.size() > 0) {
				
	        	// The ingredient's first act_ing row gives the lines below, which are added once
	        	// however many drug rows there are.
	        	if(acclist.size()>0)
	        	{
	        		 use = acclist.get(0).use;	
	        		 precautions = acclist.get(0).precautions;
	        		 precautions=precautions.replace("\\n",".");
	        		 precautions=precautions.replace("in,","in ");
	        		 precautions=precautions.replace("longterm","long term");
	        		 precautions=precautions.replace("therapr","therapy");
	        		 precautions=precautions.replace("shouldddd","should");
	        		 precautions=precautions.replace("urinary","renal");
	        		 pregnancy = acclist.get(0).pregnancy;
	        		 side_effect = acclist.get(0).side_effect.replace("diahrroea","diahrrea");	 
	        		 use = use.replace("diahrroea","diahrrea");	 
	        		 // otc_presc comes from the last drug row read, and the value "otc" selects
	        		 // the shorter dose text.
	        		 if(otc_presc.equals("otc"))
	        			 dose="As prescribed by physician or pharmacist";
	        		 else
	        			 dose="As prescribed by physician and follow pharmacist orders";
	        		 
	        		 if(pregnancy.equals("A")==true){	        		 
	        			pregnancy= "Adequate and well-controlled studies have failed to demonstrate a risk to the fetus in the first trimester of pregnancy (and there is no evidence of risk in later trimesters).";	        		 
	        		}
	        		if(pregnancy.equals("B")==true){
	        			 pregnancy= "Animal reproduction studies have failed to demonstrate a risk to the fetus and there are no adequate and well-controlled studies in pregnant women.";	
	        		 }
	        		if(pregnancy.equals("C")==true){
	        			 pregnancy= "Animal reproduction studies have shown an adverse effect on the fetus and there are no adequate and well-controlled studies in humans, but potential benefits may warrant use of the drug in pregnant women despite potential risks.";		
	        		 }
	        		if(pregnancy.equals("D")==true){
	        			 pregnancy= "There is positive evidence of human fetal risk in humans, but potential benefits may warrant use of the drug in pregnant women despite potential risks.";
	        			
	        		 }
	        		if(pregnancy.equals("AD")==true){
	        			 pregnancy= "Inform your doctor if you are taking this medecine,do not take the medecine during pregnancy unless your doctor asked you to take it";
	        		 }
	        		if(pregnancy.equals("X")==true){
	        			 pregnancy= "Studies in animals or humans have demonstrated fetal abnormalities and/or there is positive evidence of human\n" +
	        					 " fetal risk based on adverse reaction data from investigational or marketing experience, and the risks involved in use of the drug\n" +
	        					 " in pregnant women clearly outweigh potential benefits.";
	        		 }
	        		          	
	        		 
	        	}
	        		 if(use.equals("")==false){				    			                 
	      			  
		        			    Listadapter.add("Use : " + use);
		        				Listadapter.add("Dose : "+dose);
				        		Listadapter.add("Side effects : " + side_effect);
				        		Listadapter.add("Precautions : " +precautions);
				        		Listadapter.add("Use in pregnancy : " +pregnancy);
			        }
						
						   _activeinfo.setAdapter(Listadapter);
	        	}
  		}
		}

}

	/**
	 * Turns a stored image name into a drawable name. It removes spaces, tabs, newlines,
	 * backslash-n pairs, "/n", hyphens, dots, ampersands and percent signs, then lowercases the
	 * result. For example, " Tab-Big.Pill " becomes "tabbigpill".
	 */
	private String handleImg(String string) {
		// A missing image name counts as the stored text "null", so the type names the image.
		if (string == null) return "null";
		string = string.trim();
		string=string.replace(" ", "");

		string=string.replace("\n\n", "");
		string=string.replace("\\n\\n", "");
		string=string.replace("-", "");
		string=string.replace("/n", "");
		string=string.replace("\n", "");
		string=string.replace(".", "");
		string=string.replace("&", "");
		string=string.replace("%", "");
		string=string.replace("\t\t", "");
		string=string.replace("\t", "");

		
		string=string.toLowerCase();

		return string;


	}
}
