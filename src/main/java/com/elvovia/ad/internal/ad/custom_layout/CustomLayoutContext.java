/*
 * Holds no state or behaviour; CustomLayoutObject's constructor and its createMovie factory accept
 * instances.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public class CustomLayoutContext {}
