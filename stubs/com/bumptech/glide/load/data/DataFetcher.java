// Stand-in for Glide's data fetcher (com.bumptech.glide.load.data.DataFetcher).
package com.bumptech.glide.load.data;

public interface DataFetcher {
    Class getDataClass();

    void loadData(Object priority, DataCallback callback);

    void cancel();

    interface DataCallback {
        void onDataReady(Object data);

        void onLoadFailed(Exception e);
    }
}
