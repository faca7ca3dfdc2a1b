package com.cytavo.official.bean;

import com.cytavo.official.http.EmptyRequest;

public class ChatMenuListRequestBean extends EmptyRequest{
	public int uid;
}
