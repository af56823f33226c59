package com.obvofen.event;

/**
 * One plugin handler: the event name it listens to, the plugin sku, and the class that the
 * dispatchers build by reflection (package name + "." + class name), with the method name passed to
 * its constructor.
 */
public class ItemMaster {

	String name;
	String sku;
	String packageName;
	String className;
	String method;

	public String getName() {
		return name;
	}

	public String getSku() {
		return sku;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public String getMethod() {
		return method;
	}
}
