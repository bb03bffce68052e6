/*
 * Maps view-type strings to AdapterItem classes in a static registry and builds item instances on
 * request. getItem first asks the factory set through setFactory; when none is set or it yields
 * nothing, it falls back to reflective construction of the registered class. Any remaining failure
 * yields AdapterItem.Default.INSTANCE rather than null.
 */
package app.adapter.item;

import android.util.ArrayMap;

public class ItemRepository {
    public static final String TAG = "BaseItemRepository";
    /**
     * Shared by all callers; registering the same view type again replaces the earlier class.
     */
    private static ArrayMap<String, Class<? extends AdapterItem>> registry = new ArrayMap<>();
    private static ItemFactory factory;

    public ItemRepository() {
    }

    public interface ItemFactory {
        AdapterItem create(Class<? extends AdapterItem> type);
    }

    public static AdapterItem getItem(String viewType) {
        AdapterItem item = resolveItem(viewType, factory);
        // The fallback also runs when the custom factory itself returns Default.INSTANCE, because
        // the check is by identity.
        return item == AdapterItem.Default.INSTANCE
                ? resolveItem(viewType, new DefaultItemFactory())
                : item;
    }

    public static AdapterItem resolveItem(String viewType, ItemFactory factory) {
        if (factory == null) {
            return AdapterItem.Default.INSTANCE;
        }
        AdapterItem item = factory.create(registry.get(viewType));
        //不是AdapterItem, 返回Empty
        if (item == null) {
            return AdapterItem.Default.INSTANCE;
        }

        return item;
    }

    public static class DefaultItemFactory implements ItemFactory {

        @Override
        public AdapterItem create(Class<? extends AdapterItem> type) {
            AdapterItem item = null;
            try {
                // An unregistered view type passes null here; the resulting exception is caught,
                // null is returned, and resolveItem turns that into Default.INSTANCE.
                item = type.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }

    public static void registerItem(String viewType, Class<? extends AdapterItem> type) {
        registry.put(viewType, type);
    }

    /**
     * 通过此方法来设置适配器Item加载规则
     */
    public static void setFactory(ItemFactory factory) {
        ItemRepository.factory = factory;
    }
}
