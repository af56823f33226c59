/*
 * Routes named UI events to handler classes chosen at run time through reflection. Every overload
 * walks the shared item list and keeps entries whose sku EventListener.isEvent accepts and whose
 * name equals the event name. For each kept entry it builds a fully qualified class name from the
 * entry's package and class names. It then calls that class's public constructor whose parameter
 * types match the overload, passing the context, the entry's method string and the event's own
 * arguments. The handler does its work in that constructor, and the created object is dropped.
 * setContext must be called before dispatching, or the context passed to handlers is null.
 */
package com.obvofen.event.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.MyCustomAdapter;
import com.obvofen.NavigationDrawerFragment;
import com.obvofen.event.EventFragment;
import com.obvofen.event.EventListener;
import com.obvofen.event.ItemMaster;
import com.obvofen.event.UtilsEvent;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.helper.HelperHome;
import com.obvofen.model.catalog.product.Product;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class DispatchView {

	/**
	 * Passed as the first argument to every handler constructor; stays null until setContext is
	 * called.
	 */
	Context context;
	/**
	 * Refers to the list object UtilsEvent.itemsList held when this dispatcher was created; a
	 * later reassignment of that static field is not seen here, though changes made to that same
	 * list are.
	 */
	ArrayList<ItemMaster> itemsList = UtilsEvent.itemsList;
	
	public void setContext(Context context){
		this.context = context;
	}
	
	// dispatch adapter
	public void dispatchEvent(String eventName, MyCustomAdapter adapter){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					// For an entry with package name a.b and class name C this gives a.b.C, the
					// form Class.forName expects.
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Log.e("tag",fullname);
					try {
						// The position is the adapter's current item count, one past its last
						// index: with 5 items the handler receives 5.
						int position = adapter.getCount();
						Class<?> handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass
								.getConstructor(new Class<?>[] { Context.class,String.class,MyCustomAdapter.class,int.class });
						cons.newInstance(new Object[] { context, method,adapter,position });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Works like the overload above, except that the caller supplies the position instead of it
	 * coming from adapter.getCount(); the handler still needs a (Context, String, MyCustomAdapter,
	 * int) constructor.
	 */
	public void dispatchEvent(String eventName, MyCustomAdapter adapter,int position){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Log.e("tag",fullname);
					try {
						
						Class<?> handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass
								.getConstructor(new Class<?>[] { Context.class,String.class,MyCustomAdapter.class,int.class });
						cons.newInstance(new Object[] { context, method,adapter,position });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Looks up a (Context, String, View, Product) constructor; the four-argument overload that
	 * also takes a boolean reaches this same constructor.
	 */
	public void dispatchEvent(String eventName, View view, Product p){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					try {
						Class<?> handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass
								.getConstructor(new Class<?>[] { Context.class,	
										String.class, View.class, Product.class });
						cons.newInstance(new Object[] { context, method,
								view, p });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Passes the container and the three label strings through unchanged, in this order, to a
	 * six-parameter constructor.
	 */
	public void dispatchEvent(String eventName, ViewGroup rl, String imagetext, String imageLabel, String positionLabel){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class, ViewGroup.class, String.class, String.class, String.class });
						cons.newInstance(new Object[] { context, method, rl, imagetext, imageLabel, positionLabel });
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}
	
	/**
	 * Handlers for this overload need a (Context, String, EventFragment) constructor.
	 */
	public void dispatchEvent(String eventName, EventFragment fragmentEvent){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class, EventFragment.class });
						cons.newInstance(new Object[] { context, method, fragmentEvent });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	public void dispatchEvent(String eventName, View view){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class, View.class });
						cons.newInstance(new Object[] { context, method, view });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * The boolean is not forwarded: the handler is found and built exactly as in the (String,
	 * View) overload, so both calls reach the same constructor.
	 */
	public void dispatchEvent(String eventName, View view, boolean b){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class, View.class });
						cons.newInstance(new Object[] { context, method, view });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Gives the handler the view, the home fragment and its helper, in that order.
	 */
	public void dispatchEvent(String eventName, View view ,  FragmentHome fragmentHome, HelperHome helperHome){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class, View.class, FragmentHome.class, HelperHome.class });
						cons.newInstance(new Object[] { context, method, view, fragmentHome, helperHome });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Handlers for this overload need a (Context, String, NavigationDrawerFragment) constructor.
	 */
	public void dispatchEvent(String eventName, NavigationDrawerFragment nav){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class,  NavigationDrawerFragment.class });
						cons.newInstance(new Object[] { context, method, nav });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * As in the boolean-only overload, the flag is dropped; the handler is built from the view and
	 * the product just as in dispatchEvent(String, View, Product).
	 */
	public void dispatchEvent(String eventName, View view ,boolean b, Product product){
		for(int i = 0; i < itemsList.size(); i++){
			if(EventListener.isEvent(itemsList.get(i).getSku())){
				if(eventName.equals(itemsList.get(i).getName())){
					String fullname = itemsList.get(i).getPackageName() + "." + itemsList.get(i).getClassName();
					String method = itemsList.get(i).getMethod();
					Class<?> handlerClass;
					try {
						handlerClass = Class.forName(fullname);
						Constructor<?> cons = handlerClass.getConstructor(new Class<?>[] { Context.class, String.class, View.class, Product.class });
						cons.newInstance(new Object[] { context, method, view, product });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
}
