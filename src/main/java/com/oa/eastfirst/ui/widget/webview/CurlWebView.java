/*
 * A WebView whose WebSettings are fetched once in each constructor and then changed only through
 * thin setters that forward to them. defaultSettings applies one preset through those setters,
 * choosing the cache mode by network state. Setters for settings added in later API levels check
 * Build.VERSION.SDK_INT and do nothing on older devices, where the setting keeps the platform
 * default.
 */
package com.oa.eastfirst.ui.widget.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oa.eastfirst.util.NetworkUtil;

public class CurlWebView extends WebView
{
	/**
	 * Assigned in every constructor, so any setter below may be called right after construction.
	 */
	private WebSettings mWebSettings;

	public CurlWebView(Context context)
	{
		super(context);
		mWebSettings = this.getSettings();
	}

	protected CurlWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mWebSettings = this.getSettings();
	}

	protected CurlWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mWebSettings = this.getSettings();
	}

	/**
	 * The network check runs at call time, so calling this again after connectivity changes
	 * switches the cache mode.
	 */
	public void defaultSettings()
	{
		// When online, normal HTTP caching applies. When offline, cached copies are used even if
		// stale, and the network is tried only when nothing is cached.
		if (NetworkUtil.isNetworkAvailable(getContext()))
		{
			setCacheMode(WebSettings.LOAD_DEFAULT);
		} else
		{
			setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		setJavaScriptEnabled(true);
		setJavaScriptCanOpenWindowsAutomatically(true);
		setRenderPriority(WebSettings.RenderPriority.HIGH);
		setAllowFileAccess(true);
		setDomStorageEnabled(false);
		setDatabaseEnabled(false);
		// The path is the app's private "cache" directory from Context.getDir, which creates it if
		// absent; the app cache itself is then switched off.
		setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		setAppCacheEnabled(false);
		setEnableSmoothTransition(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		setAppCacheMaxSize(8 * 1024 * 1024);
	}

	/**
	 * Like most setters here, this forwards its argument unchanged to mWebSettings without checks.
	 */
	public void setAllowFileAccess(boolean exp)
	{
		mWebSettings.setAllowFileAccess(exp);
	}

	public void setAppCachePath(String exp)
	{
		mWebSettings.setAppCachePath(exp);
	}

	public void setAppCacheEnabled(boolean exp)
	{
		mWebSettings.setAppCacheEnabled(exp);
	}

	public void setAppCacheMaxSize(long exp)
	{
		mWebSettings.setAppCacheMaxSize(exp);
	}

	public void setBlockNetworkImage(boolean exp)
	{
		mWebSettings.setBlockNetworkImage(exp);
	}

	public void setBuiltInZoomControls(boolean exp)
	{
		mWebSettings.setBuiltInZoomControls(exp);
	}

	public void setCacheMode(int exp)
	{
		mWebSettings.setCacheMode(exp);
	}

	public void setCursiveFontFamily(String exp)
	{
		mWebSettings.setCursiveFontFamily(exp);
	}

	public void setDatabaseEnabled(boolean exp)
	{
		mWebSettings.setDatabaseEnabled(exp);
	}

	public void setDatabasePath(String exp)
	{
		mWebSettings.setDatabasePath(exp);
	}

	public void setDefaultFixedFontSize(int exp)
	{
		mWebSettings.setDefaultFixedFontSize(exp);
	}

	public void setDefaultTextEncodingName(String exp)
	{
		mWebSettings.setDefaultTextEncodingName(exp);
	}

	public void setDefaultZoom(WebSettings.ZoomDensity exp)
	{
		mWebSettings.setDefaultZoom(exp);
	}

	public void setDomStorageEnabled(boolean exp)
	{
		mWebSettings.setDomStorageEnabled(exp);
	}

	public void setFantasyFontFamily(String exp)
	{
		mWebSettings.setFantasyFontFamily(exp);
	}

	public void setFixedFontFamily(String exp)
	{
		mWebSettings.setFixedFontFamily(exp);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean exp)
	{
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(exp);
	}

	/**
	 * Any Exception from the settings call is caught and dropped, so the caller gets no signal and
	 * JavaScript may stay in its previous state.
	 */
	public void setJavaScriptEnabled(boolean exp)
	{
		try
		{
			mWebSettings.setJavaScriptEnabled(exp);
		} catch (Exception e)
		{
		}
	}

	public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm exp)
	{
		mWebSettings.setLayoutAlgorithm(exp);
	}

	public void setLightTouchEnabled(boolean exp)
	{
		mWebSettings.setLightTouchEnabled(exp);
	}

	public void setLoadsImagesAutomatically(boolean exp)
	{
		mWebSettings.setLoadsImagesAutomatically(exp);
	}

	public void setLoadWithOverviewMode(boolean exp)
	{
		mWebSettings.setLoadWithOverviewMode(exp);
	}

	public void setMinimumFontSize(int exp)
	{
		mWebSettings.setMinimumFontSize(exp);
	}

	public void setMinimumLogicalFontSize(int exp)
	{
		mWebSettings.setMinimumLogicalFontSize(exp);
	}

	public void setRenderPriority(WebSettings.RenderPriority exp)
	{
		mWebSettings.setRenderPriority(exp);
	}

	public void setSansSerifFontFamily(String exp)
	{
		mWebSettings.setSansSerifFontFamily(exp);
	}

	public void setSaveFormData(boolean exp)
	{
		mWebSettings.setSaveFormData(exp);
	}

	public void setSavePassword(boolean exp)
	{
		mWebSettings.setSavePassword(exp);
	}

	public void setSerifFontFamily(String exp)
	{
		mWebSettings.setSerifFontFamily(exp);
	}

	public void setStandardFontFamily(String exp)
	{
		mWebSettings.setStandardFontFamily(exp);
	}

	public void setSupportMultipleWindows(boolean exp)
	{
		mWebSettings.setSupportMultipleWindows(exp);
	}

	public void setSupportZoom(boolean exp)
	{
		mWebSettings.setSupportZoom(exp);
	}

	public void setTextSize(WebSettings.TextSize exp)
	{
		mWebSettings.setTextSize(exp);
	}

	public void setUserAgentString(String exp)
	{
		mWebSettings.setUserAgentString(exp);
	}

	public void setUseWideViewPort(boolean exp)
	{
		mWebSettings.setUseWideViewPort(exp);
	}

	public void setAllowContentAccess(boolean exp)
	{
		// Skipped below API 11, as are the display-zoom and smooth-transition setters that follow.
		if (Build.VERSION.SDK_INT >= 11)
		{
			mWebSettings.setAllowContentAccess(exp);
		}
	}

	public void setDisplayZoomControls(boolean exp)
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			mWebSettings.setDisplayZoomControls(exp);
		}
	}

	public void setEnableSmoothTransition(boolean exp)
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			mWebSettings.setEnableSmoothTransition(exp);
		}
	}

	public void setAllowFileAccessFromFileURLs(boolean exp)
	{
		// Skipped below API 16, as is the universal-access setter.
		if (Build.VERSION.SDK_INT >= 16)
		{
			mWebSettings.setAllowFileAccessFromFileURLs(exp);
		}
	}

	public void setAllowUniversalAccessFromFileURLs(boolean exp)
	{
		if (Build.VERSION.SDK_INT >= 16)
		{
			mWebSettings.setAllowUniversalAccessFromFileURLs(exp);
		}
	}

	public void setBlockNetworkLoads(boolean exp)
	{
		// Skipped below API 8.
		if (Build.VERSION.SDK_INT >= 8)
		{
			mWebSettings.setBlockNetworkLoads(exp);
		}
	}

	public void setTextZoom(int exp)
	{
		// Skipped below API 14.
		if (Build.VERSION.SDK_INT >= 14)
		{
			mWebSettings.setTextZoom(exp);
		}
	}

	public void setMediaPlaybackRequiresUserGesture(boolean exp)
	{
		// Skipped below API 17.
		if (Build.VERSION.SDK_INT >= 17)
		{
			mWebSettings.setMediaPlaybackRequiresUserGesture(exp);
		}
	}
}
