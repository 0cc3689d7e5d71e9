/*
 * Holds one list row, filled positionally from query columns and read directly by this package's
 * activities; ckbox marks a row chosen for delete or share.
 */
package com.calvolin.chineseinusa.activity;

public class InfoList {

    String description;
    String url;
    String orderno;
    String name;
    String info;
    String image;
    boolean ckbox;


    InfoList(String _orderno,String _name,String _url,String _description,String _info,String _image,boolean _ckbox){
        orderno=_orderno;
        name=_name;
        url=_url;
        description=_description;
        info=_info;
        image=_image;
        ckbox=_ckbox;
    }
}
