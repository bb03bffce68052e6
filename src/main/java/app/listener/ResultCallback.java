package app.listener;

/**
 * Callback that hands one result value of type E back to the caller.
 */
public interface ResultCallback<E>{
    /**
     * 回调
     * @param e 返回的数据
     */
    void onResult(E e);
}
