/*
 * Registers the IUnionFansclubCore service for lookup. The constructor builds a map from that
 * interface to a Darts entry whose callback returns one shared UnionFansClubCoreImpl. Callers read
 * that map through getDartsMap.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.darts.DartsTransfer;
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore;
import com.yy.mobile.unionyyfansclub.core.UnionFansClubCoreImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class unionfansclub$$$DartsFactory$$$proxy implements DartsFactory {
	private List<Darts> mDartsList;

	private Map<Class, Darts> mDartsMap;

	public unionfansclub$$$DartsFactory$$$proxy() {
		init();
	}

	private void init() {
		mDartsMap = new HashMap<>();

        Darts dart;

		dart = new Darts(false, new Darts.InnerClass() {
			@Override
			public Object getImplInstance() {
				return getUnionFansClubCoreImplInstance();
			}
		});
		mDartsMap.put(IUnionFansclubCore.class, dart);

        // If the entry's instance is a DartsTransfer, the compareAndSet lets only the call that
        // flips its flag from false to true run onDartsCreated.
        Object dartInstance = dart.getDartsInstance();
        if (dartInstance != null && dartInstance instanceof DartsTransfer) {
            if (((DartsTransfer)dartInstance).state.compareAndSet(false, true)) {
                ((DartsTransfer)dartInstance).onDartsCreated();
            }
        }
	}

	public static Map<Class, Darts> getStaticDartsMap() {
		// Returns a new, empty map on every call; the registered entry lives only in the instance
		// map.
		Map<Class, Darts> mDartsMap = new HashMap<Class, Darts>();

		return mDartsMap;
	}

	@Override
	public Map<Class, Darts> getDartsMap() {
		return mDartsMap;
	}

	@Override
	public String getDartsFactoryName() {
		return "unionfansclub$$$DartsFactory$$$proxy";
	}

		public static UnionFansClubCoreImpl getUnionFansClubCoreImplInstance() {
			return UnionFansClubCoreImplDartsInnerInstance.instance;
		}

	/**
	 * The JVM initializes this holder on first access, so the impl is built lazily and once.
	 */
	static private class UnionFansClubCoreImplDartsInnerInstance {
		static public final UnionFansClubCoreImpl  instance =  new UnionFansClubCoreImpl();
	}
}
