/*
 * Holds the two package-private loaders that SmartEmailLoader registers; each hands loading to an
 * app-level service and then marks itself loaded.
 */
package cn.cj.pe.function.smartemail;

import cn.cj.pe.AppInit;
import cn.cj.pe.enterprise.EnterpriseManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * describe:内部类的集合
 */
class SubClass {
    static class InvoiceLoader implements ISmartEmailDataLoader {
        /**
         * Set only after the loading call returns, so an exception from that call leaves the
         * loader marked as not loaded.
         */
        private AtomicBoolean isLoad = new AtomicBoolean();

        @Override
        public boolean isLoad() {
            return isLoad.get();
        }

        @Override
        public boolean isHit(String smartEmailClassId) {
            // Both loaders report no hit for any input.
            return false;
        }

        @Override
        public void loadData() {
            AppInit.getInstance().updateReceiptEmail();
            isLoad.set(true);
        }
    }

    static class EnterpriseLoader implements ISmartEmailDataLoader {
        private AtomicBoolean isLoad = new AtomicBoolean();

        /**
         * Fetched once, when SmartEmailLoader's init builds this loader.
         */
        EnterpriseManager manager = EnterpriseManager.getInstance();

        @Override
        public boolean isLoad() {
            return isLoad.get();
        }

        @Override
        public boolean isHit(String string) {
            return false;
        }

        @Override
        public void loadData() {
            manager.cacheServiceNumber();
            isLoad.set(true);
        }
    }
}
