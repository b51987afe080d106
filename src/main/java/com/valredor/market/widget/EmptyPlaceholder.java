package com.valredor.market.widget;

/**
 * An empty public class with no fields or methods of its own.
 */
public class EmptyPlaceholder {}
