/*
 * Resolves Android resource IDs by name at runtime and caches each one in a public static int
 * field. Every getter checks its field for 0 and, only then, asks ResourceUtils for the ID using
 * the context from the AdSDKInner singleton: layout names go through getLayoutId and view names
 * through getId. Selector methods that take a layoutName compare it, ignoring case, with one _h
 * name and pick the matching _h or _v getter. The fields are shared, unsynchronized static state
 * that callers can also assign directly; a nonzero value stored that way is returned without any
 * lookup.
 */
package com.tencent.singlegame.adsdk;

import com.tencent.singlegame.adsdk.utils.ResourceUtils;

/**
 * 预置的资源ID. 如果有多个相同子名称的id,使用缓存,只获取一次.
 */
public class ResId {
	/*dialog*/
	public final static int customDialogStyle = 0;
	
	/**
	 * Zero marks "not resolved yet"; the getter below fills this field on first use, and later
	 * calls return it without touching ResourceUtils or the context.
	 */
	public static int tencent_singlegame_dialog_adview_h = 0;
	public static int get_tencent_singlegame_dialog_adview_h(){
		// The 0 test is the only cache check, so if the lookup itself yields 0 the field stays 0
		// and each later call repeats the lookup.
		if(tencent_singlegame_dialog_adview_h == 0)
			tencent_singlegame_dialog_adview_h = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_dialog_adview_h");
		// Once cached, the value is returned even if AdSDKInner's context has changed since the
		// lookup.
		return tencent_singlegame_dialog_adview_h;
	}
	
	public static int tencent_singlegame_dialog_adview_v = 0;
	/**
	 * The first call needs AdSDKInner.getInstance().getContext() to be usable, because the lookup
	 * runs through it; after a nonzero result is cached, the context is no longer read.
	 */
	public static int get_tencent_singlegame_dialog_adview_v(){
		if(tencent_singlegame_dialog_adview_v == 0)
			tencent_singlegame_dialog_adview_v = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_dialog_adview_v");
		return tencent_singlegame_dialog_adview_v;
	}
	
	public static int tencent_singlegame_dialog_adview_item_h = 0;
	/**
	 * Same lazy lookup as the layouts above, through getLayoutId, so the cached value is a layout
	 * resource ID rather than a view ID.
	 */
	public static int get_tencent_singlegame_dialog_adview_item_h(){
		if(tencent_singlegame_dialog_adview_item_h == 0)
			tencent_singlegame_dialog_adview_item_h = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_dialog_adview_item_h");
		return tencent_singlegame_dialog_adview_item_h;
	}
	
	public static int tencent_singlegame_dialog_adview_item_v = 0;
	/**
	 * This _v item layout has no selector method taking a layoutName; callers choose between it
	 * and the _h getter themselves.
	 */
	public static int get_tencent_singlegame_dialog_adview_item_v(){
		if(tencent_singlegame_dialog_adview_item_v == 0)
			tencent_singlegame_dialog_adview_item_v = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_dialog_adview_item_v");
		return tencent_singlegame_dialog_adview_item_v;
	}
	
	public static int tencent_singlegame_dialog_imgad = 0;
	/**
	 * A single layout name with no _h/_v variant, cached the same way through getLayoutId.
	 */
	public static int get_tencent_singlegame_dialog_imgad(){
		if(tencent_singlegame_dialog_imgad == 0)
			tencent_singlegame_dialog_imgad = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_dialog_imgad");
		return tencent_singlegame_dialog_imgad;
	}
	
	public static int tencent_singlegame_dialog_splash = 0;
	/**
	 * Resolved on demand like the other layouts; nothing here runs until a caller asks for this
	 * ID.
	 */
	public static int get_tencent_singlegame_dialog_splash(){
		if(tencent_singlegame_dialog_splash == 0)
			tencent_singlegame_dialog_splash = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_dialog_splash");
		return tencent_singlegame_dialog_splash;
	}
	
	public static int tencent_singlegame_float_view = 0;
	/**
	 * This is the last getter that uses getLayoutId; the getters after it resolve view IDs with
	 * ResourceUtils.getId.
	 */
	public static int get_tencent_singlegame_float_view(){
		if(tencent_singlegame_float_view == 0)
			tencent_singlegame_float_view = ResourceUtils.getLayoutId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_float_view");
		return tencent_singlegame_float_view;
	}
	
	/**
	 * This starts the view IDs, looked up with getId, and the first _h/_v pair: the field holds
	 * the _h ID and its twin follows the selector below.
	 */
	public static int tencent_singlegame_adsdk_adview_close_h = 0;
	public static int get_tencent_singlegame_adsdk_adview_close(String layoutName){
		// Case-insensitive match: an upper-case spelling of the _h name still picks _h. Any other
		// string, including null (equalsIgnoreCase(null) returns false), falls through to the _v
		// getter. So _v is the default.
		if("tencent_singlegame_adsdk_adview_close_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_adview_close_h();
		else
			return get_tencent_singlegame_adsdk_adview_close_v();
	}
	public static int get_tencent_singlegame_adsdk_adview_close_h(){
		// Lazily fills the _h close-view ID; the selector above reaches this only for the exact _h
		// name, ignoring case.
		if(tencent_singlegame_adsdk_adview_close_h == 0)
			tencent_singlegame_adsdk_adview_close_h =ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adview_close_h");
		return tencent_singlegame_adsdk_adview_close_h;
	}
	public static int tencent_singlegame_adsdk_adview_close_v = 0;
	public static int get_tencent_singlegame_adsdk_adview_close_v(){
		// Returned by the selector for every layoutName that is not the _h close name, so a
		// misspelled _h name silently yields this _v ID.
		if(tencent_singlegame_adsdk_adview_close_v == 0)
			tencent_singlegame_adsdk_adview_close_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adview_close_v");
		return tencent_singlegame_adsdk_adview_close_v;
	}
	
	public static int tencent_singlegame_adsdk_adview_listview_h = 0;
	public static int get_tencent_singlegame_adsdk_adview_listview(String layoutName){
		// The comparison is against the _h view-ID name itself, so callers must pass that exact
		// string, in any case, to get the horizontal list view.
		if("tencent_singlegame_adsdk_adview_listview_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_adview_listview_h();
		else
			return get_tencent_singlegame_adsdk_adview_listview_v();
	}
	public static int get_tencent_singlegame_adsdk_adview_listview_h(){
		// Resolved once per nonzero result and shared by every caller, since the field is static.
		if(tencent_singlegame_adsdk_adview_listview_h == 0)
			tencent_singlegame_adsdk_adview_listview_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adview_listview_h");
		return tencent_singlegame_adsdk_adview_listview_h;
	}
	public static int tencent_singlegame_adsdk_adview_listview_v = 0;
	public static int get_tencent_singlegame_adsdk_adview_listview_v(){
		if(tencent_singlegame_adsdk_adview_listview_v == 0)
			tencent_singlegame_adsdk_adview_listview_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adview_listview_v");
		return tencent_singlegame_adsdk_adview_listview_v;
	}
	
	public static int tencent_singlegame_adsdk_adviewitem_downloadbtn = 0;
	/**
	 * A single ID with no _h/_v variant, so it has no selector; both orientations resolve to the
	 * same cached value.
	 */
	public static int get_tencent_singlegame_adsdk_adviewitem_downloadbtn(){
		if(tencent_singlegame_adsdk_adviewitem_downloadbtn == 0)
			tencent_singlegame_adsdk_adviewitem_downloadbtn = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_downloadbtn");
		return tencent_singlegame_adsdk_adviewitem_downloadbtn;
	}
	
	public static int tencent_singlegame_adsdk_adviewitem_gamedesc_h = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_gamedesc(String layoutName){
		// Example: passing the _h gamedesc name returns the _h ID, while passing "", null or the
		// _v name returns the _v ID.
		if("tencent_singlegame_adsdk_adviewitem_gamedesc_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_adviewitem_gamedesc_h();
		else
			return get_tencent_singlegame_adsdk_adviewitem_gamedesc_v();
	}
	public static int get_tencent_singlegame_adsdk_adviewitem_gamedesc_h(){
		if(tencent_singlegame_adsdk_adviewitem_gamedesc_h == 0)
			tencent_singlegame_adsdk_adviewitem_gamedesc_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_gamedesc_h");
		return tencent_singlegame_adsdk_adviewitem_gamedesc_h;
	}
	public static int tencent_singlegame_adsdk_adviewitem_gamedesc_v = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_gamedesc_v(){
		// Cached independently of the _h field, so looking up one orientation never fills the
		// other.
		if(tencent_singlegame_adsdk_adviewitem_gamedesc_v == 0)
			tencent_singlegame_adsdk_adviewitem_gamedesc_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_gamedesc_v");
		return tencent_singlegame_adsdk_adviewitem_gamedesc_v;
	}
	
	public static int tencent_singlegame_adsdk_adviewitem_gamename_h = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_gamename(String layoutName){
		// Same two-way choice as the other selectors: only an exact match on the _h name, ignoring
		// case, selects _h.
		if("tencent_singlegame_adsdk_adviewitem_gamename_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_adviewitem_gamename_h();
		else
			return get_tencent_singlegame_adsdk_adviewitem_gamename_v();
	}
	public static int get_tencent_singlegame_adsdk_adviewitem_gamename_h(){
		if(tencent_singlegame_adsdk_adviewitem_gamename_h == 0)
			tencent_singlegame_adsdk_adviewitem_gamename_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_gamename_h");
		return tencent_singlegame_adsdk_adviewitem_gamename_h;
	}
	public static int tencent_singlegame_adsdk_adviewitem_gamename_v = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_gamename_v(){
		if(tencent_singlegame_adsdk_adviewitem_gamename_v == 0)
			tencent_singlegame_adsdk_adviewitem_gamename_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_gamename_v");
		return tencent_singlegame_adsdk_adviewitem_gamename_v;
	}
	/**
	 * Here the getters come before their selector; declaration order does not matter to the calls.
	 */
	public static int tencent_singlegame_adsdk_adviewitem_gametitle_h = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_gametitle_h(){
		if(tencent_singlegame_adsdk_adviewitem_gametitle_h == 0)
			tencent_singlegame_adsdk_adviewitem_gametitle_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_gametitle_h");
		return tencent_singlegame_adsdk_adviewitem_gametitle_h;
	}
	public static int tencent_singlegame_adsdk_adviewitem_gametitle_v = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_gametitle_v(){
		if(tencent_singlegame_adsdk_adviewitem_gametitle_v == 0)
			tencent_singlegame_adsdk_adviewitem_gametitle_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_gametitle_v");
		return tencent_singlegame_adsdk_adviewitem_gametitle_v;
	}
	public static int get_tencent_singlegame_adsdk_adviewitem_gametitle(String layoutName){
		// Anything not equal to the _h gametitle name, ignoring case, returns the _v ID.
		if("tencent_singlegame_adsdk_adviewitem_gametitle_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_adviewitem_gametitle_h();
		else
			return get_tencent_singlegame_adsdk_adviewitem_gametitle_v();
	}
	
	public static int tencent_singlegame_adsdk_adviewitem_icon_h = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_icon_h(){
		// Lazily resolved like the other view IDs; 0 stays cached as "unresolved" and triggers a
		// new lookup next time.
		if(tencent_singlegame_adsdk_adviewitem_icon_h == 0)
			tencent_singlegame_adsdk_adviewitem_icon_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_icon_h");
		return tencent_singlegame_adsdk_adviewitem_icon_h;
	}
	public static int tencent_singlegame_adsdk_adviewitem_icon_v = 0;
	public static int get_tencent_singlegame_adsdk_adviewitem_icon_v(){
		if(tencent_singlegame_adsdk_adviewitem_icon_v == 0)
			tencent_singlegame_adsdk_adviewitem_icon_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_icon_v");
		return tencent_singlegame_adsdk_adviewitem_icon_v;
	}
	public static int get_tencent_singlegame_adsdk_adviewitem_icon(String layoutName){
		// Chooses the icon ID by orientation name; as elsewhere, _v is the fallback for every
		// non-matching input.
		if("tencent_singlegame_adsdk_adviewitem_icon_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_adviewitem_icon_h();
		else
			return get_tencent_singlegame_adsdk_adviewitem_icon_v();
	}
	
	public static int tencent_singlegame_adsdk_adviewitem_root = 0;
	/**
	 * xxx_adviewitem.xml根视图
	 */
	public static int get_tencent_singlegame_adsdk_adviewitem_root(){
		// A single root ID shared by the item layouts, with no orientation variant.
		if(tencent_singlegame_adsdk_adviewitem_root == 0)
			tencent_singlegame_adsdk_adviewitem_root = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_adviewitem_root");
		return tencent_singlegame_adsdk_adviewitem_root;
	}
	
	/*dialog*/
	public static int tencent_singlegame_adsdk_dialog_adview_root_h = 0;
	public static int get_tencent_singlegame_adsdk_dialog_adview_root(String layoutName){
		// Picks the dialog root by the layoutName passed in, with the _v root as the default.
		if("tencent_singlegame_adsdk_dialog_adview_root_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adsdk_dialog_adview_root_h();
		else
			return get_tencent_singlegame_adsdk_dialog_adview_root_v();
	}
	public static int get_tencent_singlegame_adsdk_dialog_adview_root_h(){
		// Lookup runs through getId, so the cached value is the view ID of the root, not the
		// layout that contains it.
		if(tencent_singlegame_adsdk_dialog_adview_root_h == 0)
			tencent_singlegame_adsdk_dialog_adview_root_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_dialog_adview_root_h");
		return tencent_singlegame_adsdk_dialog_adview_root_h;
	}
	public static int tencent_singlegame_adsdk_dialog_adview_root_v = 0;
	public static int get_tencent_singlegame_adsdk_dialog_adview_root_v(){
		// Filled on first request for the _v dialog root and reused afterwards.
		if(tencent_singlegame_adsdk_dialog_adview_root_v == 0)
			tencent_singlegame_adsdk_dialog_adview_root_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_dialog_adview_root_v");
		return tencent_singlegame_adsdk_dialog_adview_root_v;
	}
	
	public static int tencent_singlegame_adsdk_float_view_icon_imageView = 0;
	public static int get_tencent_singlegame_adsdk_float_view_icon_imageView(){
		// A single-orientation view ID, resolved and cached on first call.
		if(tencent_singlegame_adsdk_float_view_icon_imageView == 0)
			tencent_singlegame_adsdk_float_view_icon_imageView = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_float_view_icon_imageView");
		return tencent_singlegame_adsdk_float_view_icon_imageView;
	}
	
	public static int tencent_singlegame_adsdk_imgad_close = 0;
	public static int get_tencent_singlegame_adsdk_imgad_close(){
		// The 0 check means a cached value can be reset to 0 by direct assignment, which forces a
		// fresh lookup on the next call.
		if(tencent_singlegame_adsdk_imgad_close == 0)
			tencent_singlegame_adsdk_imgad_close = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_imgad_close");
		return tencent_singlegame_adsdk_imgad_close;
	}
	
	public static int tencent_singlegame_adsdk_imgad_iv = 0;
	public static int get_tencent_singlegame_adsdk_imgad_iv(){
		// Fetched only when first requested, so a wrong name goes unnoticed until this getter
		// runs.
		if(tencent_singlegame_adsdk_imgad_iv == 0)
			tencent_singlegame_adsdk_imgad_iv = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adsdk_imgad_iv");
		return tencent_singlegame_adsdk_imgad_iv;
	}
	
	public static int tencent_singlegame_adview_bigimg_container = 0;
	public static int get_tencent_singlegame_adview_bigimg_container(){
		// Resolved the same lazy way; there is no _h or _v form of this container.
		if(tencent_singlegame_adview_bigimg_container == 0)
			tencent_singlegame_adview_bigimg_container = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adview_bigimg_container");
		return tencent_singlegame_adview_bigimg_container;
	}
	
	public static int tencent_singlegame_adview_bigimg_h = 0;
	/**
	 * xxx_adview_bigimg.xml根视图
	 */
	public static int get_tencent_singlegame_adview_bigimg_h(){
		// Filled by getId on first use; the selector further down calls this only for a
		// case-insensitive match on the _h bigimg name.
		if(tencent_singlegame_adview_bigimg_h == 0)
			tencent_singlegame_adview_bigimg_h = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adview_bigimg_h");
		return tencent_singlegame_adview_bigimg_h;
	}
	
	public static int tencent_singlegame_adview_bigimg_v = 0;
	/**
	 * xxx_adview_bigimg.xml根视图
	 */
	public static int get_tencent_singlegame_adview_bigimg_v(){
		// The selector below falls back to this getter for every non-matching name, null included.
		if(tencent_singlegame_adview_bigimg_v == 0)
			tencent_singlegame_adview_bigimg_v = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adview_bigimg_v");
		return tencent_singlegame_adview_bigimg_v;
	}
	/**
	 * xxx_adview_bigimg.xml根视图
	 * @param layoutName
	 */
	public static int get_tencent_singlegame_adview_bigimg(String layoutName){
		// Example: the _h bigimg name written in mixed case still returns the _h ID, while
		// "bigimg_h" alone does not match and yields the _v ID.
		if("tencent_singlegame_adview_bigimg_h".equalsIgnoreCase(layoutName))
			return get_tencent_singlegame_adview_bigimg_h();
		else
			return get_tencent_singlegame_adview_bigimg_v();
	}
	
	public static int tencent_singlegame_adview_item_container = 0;
	public static int get_tencent_singlegame_adview_item_container(){
		// Last cached view ID; it follows the same 0-means-unresolved rule as every field above.
		if(tencent_singlegame_adview_item_container == 0)
			tencent_singlegame_adview_item_container = ResourceUtils.getId(AdSDKInner.getInstance().getContext(), "tencent_singlegame_adview_item_container");
		return tencent_singlegame_adview_item_container;
	}
}
