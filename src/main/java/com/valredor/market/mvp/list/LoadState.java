/*
 * States of the list presenter's load cycle; startLoad uses them to decide whether a new request
 * may start.
 */
package com.valredor.market.mvp.list;

public enum LoadState {
  Idle,
  Refresh,
  LoadData,
  LoadMore,
  RefreshFailed,
  LoadDataFailed,
  LoadMoreFailed
}
