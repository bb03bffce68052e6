package request;

/** A running request that a model keeps (BaseModel.addRequest) and cancels when it is destroyed. */
public interface RequestTask {
    /**
     * Stops this request; the owning model calls it on destroy.
     */
    void cancel();
}
