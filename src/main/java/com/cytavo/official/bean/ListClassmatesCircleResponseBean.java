/*
 * Response that holds one person's profile fields at top level rather than under a data field. The
 * five string fields start as empty strings, so a newly constructed instance holds no null in
 * them.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ListClassmatesCircleResponseBean extends BaseResponse
{
    public String      avatarUrl      = "";
    public String      name           = "";
    public String      school         = "";
    public String      corp           = "";
    public String      position       = "";
    public int         relationStatus;
    public boolean     isInMyBlack;
    public boolean     isInOtherBlack;
    public int         uid;
    public int         identity;
    public int         major;
    public String      majorName;
    public boolean     isTalk;
    
}
