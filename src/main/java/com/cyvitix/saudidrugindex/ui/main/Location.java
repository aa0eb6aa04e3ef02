/*
 * Holds one database row as public fields: drug searches fill name, active, img, type, price,
 * reg_no and others, while news rows use id, title, txt, date and url. toString prints id and the
 * drug fields up to pregnancy and leaves out the rest.
 */
package com.cyvitix.saudidrugindex.ui.main;

public class Location {
	public int id;
	public String name,control,active,route,agent,storage,company_en,type,size,price,otc_presc,img,reg_no,form,use,precautions,side_effect,
            pregnancy,origin,pricedate,companymarket,producttype,shelflife,market,valid;
    public boolean dilg=true;
	public String title,txt,date,url;



	@Override
	public String toString() {
		return "Location [id=" + id + ",name=" + name+ ",control=" + control+ ",active=" + active +
                ",route="+route+",agent="+agent+",storage="+storage+",company_en="+company_en+
                ",type="+type+",size="+size+",price="+price+",otc_presc="+otc_presc+",img="+img+
                ",reg_no="+reg_no+",form="+form+",use="+use+",precautions="+precautions+",side_effect="+side_effect+
                ",pregnancy="+pregnancy+"]";
	}

}
