/*
 * Bridges an RxJava stream of API envelopes to two callbacks. onNext casts each item to
 * Response<D>, and handleResponse sends the unwrapped result to onSuccess or a new Exception to
 * onError. onError acts only on SSL handshake failures: it builds a fresh ApiService from the
 * ApiClient singleton and hands it to onSessionRenewed, at most once per observer. onSubscribe and
 * onComplete do nothing.
 */
package com.sylero.app.api;

import com.sylero.app.data.ApiClient;
import com.sylero.app.models.apis.Response;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import javax.net.ssl.SSLHandshakeException;

public abstract class ResponseObserver<D> implements Observer {

    /**
     * Starts at zero; after one renewal the check in onError blocks any further renewal for this
     * observer.
     */
    private int retryCount;

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    /**
     * Success needs code 200, non-null data and a data status of 1000; every other case, including
     * a null response, goes to onError(Throwable) with a message.
     */
    public final void handleResponse(Response<D> response) {
        if (response != null) {
            if (response.getCode() == 200) {
                if (response.getData() == null ) {
                    onError(new Exception("No data"));
                } else if (response.getData().getStatus() != 1000) {
                    onError(new Exception(response.getData().getMessage()));
                } else {
                    onSuccess(response.getData().getResult());
                }
            } else {
                onError(new Exception(response.getError()));
            }
        } else {
            onError(new Exception("Unknown response"));
        }
    }

    @Override
    public void onNext(Object o) {
        // The cast is unchecked, so an item that is not a Response fails here with
        // ClassCastException.
        handleResponse((Response<D>) o);
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable.getCause() instanceof SSLHandshakeException) {
            ApiClient apiClient = ApiClient.getInstance();
            // Example: the first handshake failure sees 0, renews and sets the count to 1, so a
            // second failure is ignored. A null ApiClient renews nothing and leaves the count at
            // 0.
            if (apiClient != null && retryCount <= 0) {
                onSessionRenewed(apiClient.createApiService());
                retryCount ++;
            }
        }
    }

    protected void onSessionRenewed(ApiService apiService) {
    };

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(D result);

}
