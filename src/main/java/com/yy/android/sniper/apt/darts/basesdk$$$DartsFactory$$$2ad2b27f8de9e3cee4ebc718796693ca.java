package com.yy.android.sniper.apt.darts;

import com.duowan.basesdk.hiido.HiidoReporter;
import com.duowan.basesdk.hiido.HiidoStatistic;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * darts factory of the basesdk module
 */
public final class basesdk$$$DartsFactory$$$2ad2b27f8de9e3cee4ebc718796693ca implements DartsFactory {
    /**
     * Only mDartsMap is filled; this list is never assigned here.
     */
    private List<Darts> mDartsList;
    private Map<Class, Darts> mDartsMap;

    /**
     * builds the darts map
     */
    public basesdk$$$DartsFactory$$$2ad2b27f8de9e3cee4ebc718796693ca() {
        init();
    }

    private void init() {
        mDartsMap = new HashMap<Class, Darts>();
        // getImplInstance returns the one HiidoStatistic held by the holder class, so every lookup
        // through this entry yields the same object.
        Darts darts1 =  new Darts<HiidoStatistic>(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return basesdk$$$DartsFactory$$$2ad2b27f8de9e3cee4ebc718796693ca.getHiidoStatisticApiImplInstance();
            }
        });
        // The key is HiidoReporter.class, not the implementation class, so lookups must use that
        // class.
        mDartsMap.put(HiidoReporter.class, darts1);
    }

    /**
     * return the map of all Darts object, with the domain class as key
     *
     * @return the map of all Darts object
     */
    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    /**
     * get the impl instance of @Domain class
     */
    public static HiidoStatistic getHiidoStatisticApiImplInstance() {
        return HiidoStatisticApiImplDartsInnerInstance.instance;
    }

    /**
     * to get the name of this darts factory to check its connection
     *
     * @return the name, it would be the name of the Darts file
     */
    @Override
    public String getDartsFactoryName() {
        return "basesdk$$$DartsFactory$$$2ad2b27f8de9e3cee4ebc718796693ca";
    }

    /**
     * Holder idiom: the instance is built on the first getHiidoStatisticApiImplInstance call, and
     * JVM class initialization runs that only once.
     */
    private static class HiidoStatisticApiImplDartsInnerInstance {
        /**
         * class instance
         */
        private static final HiidoStatistic instance = new HiidoStatistic();
    }
}
