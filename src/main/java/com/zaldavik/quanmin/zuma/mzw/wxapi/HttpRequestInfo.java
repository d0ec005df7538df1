/*
 * Declares static order and payment request methods whose bodies are empty.
 */
package com.zaldavik.quanmin.zuma.mzw.wxapi;

public class HttpRequestInfo {
	public static void HttpRequestOrder() 
	{
	}

	public static void HttpRequestPayment() 
	{
	}

}
