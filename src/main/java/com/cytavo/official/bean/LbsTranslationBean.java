/*
 * Request parameters that add a coordinate pair and two raw response strings to CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class LbsTranslationBean extends CommonParams
{
    public double  lat;
    
    public double  lng;
    
    public String  busXmlResponseStr;
    
    public String  subWayXmlResponseStr;
    
}
