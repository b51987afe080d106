/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valredor.market.download.model;

class DownloadPlaceholder{
}
