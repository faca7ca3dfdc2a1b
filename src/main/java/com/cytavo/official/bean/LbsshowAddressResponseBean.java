/*
 * Response whose data field wraps a list of stored addresses, each with an id, address text,
 * coordinates and city name.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class LbsshowAddressResponseBean extends BaseResponse
{
    public class CommonAddress
    {
        public int    id;
        public String address;
        public double lng;
        public double lat;
        public String cityName;
    }
    
    public class Data
    {
        public List<CommonAddress> addressList;
    }
    
    public Data data;
    
}
