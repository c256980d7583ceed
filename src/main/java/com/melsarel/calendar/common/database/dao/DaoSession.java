/*
 * Gives one session access to fifteen DAOs. The constructor clones each entity's config from the
 * map shared by the DaoMaster, sets the chosen identity scope on the clone, builds the DAO from
 * it, and registers the DAO under its entity class. The entity-class registrations let the
 * inherited generic methods of AbstractDaoSession route an entity to its DAO. The cloned configs
 * are kept in fields, so clear() can empty every cache held by this session.
 */
package com.melsarel.calendar.common.database.dao;

import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.database.entity.ConstantEntity;
import com.melsarel.calendar.common.database.entity.GbDataEntity;
import com.melsarel.calendar.common.database.entity.JZCalendarEntity;
import com.melsarel.calendar.common.database.entity.NowEntity;
import com.melsarel.calendar.common.database.entity.OrderInfoEntity;
import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.common.database.entity.home.JieQiEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleInviteEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleMappingEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleUpdateEntity;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.database.entity.kv.KvEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is created once in the constructor and never replaced, so all callers of a getter
     * share one instance and one entity cache.
     */
    private final AddressEntityDao addressEntityDao;
    private final ConstantEntityDao constantEntityDao;
    private final GbDataEntityDao gbDataEntityDao;
    private final JZCalendarEntityDao jZCalendarEntityDao;
    private final NowEntityDao nowEntityDao;
    private final OrderInfoEntityDao orderInfoEntityDao;
    private final TagEntityDao tagEntityDao;
    private final JieQiEntityDao jieQiEntityDao;
    private final ScheduleEntityDao scheduleEntityDao;
    private final ScheduleInviteEntityDao scheduleInviteEntityDao;
    private final ScheduleMappingEntityDao scheduleMappingEntityDao;
    private final ScheduleUpdateEntityDao scheduleUpdateEntityDao;
    private final TrendEntityDao trendEntityDao;
    private final WeatherEntityDao weatherEntityDao;
    private final KvEntityDao kvEntityDao;
    /**
     * These are this session's private clones, not the shared map entries. They are kept because
     * clear() needs to reach each identity scope after construction.
     */
    private final DaoConfig addressEntityDaoConfig;
    private final DaoConfig constantEntityDaoConfig;
    private final DaoConfig gbDataEntityDaoConfig;
    private final DaoConfig jZCalendarEntityDaoConfig;
    private final DaoConfig nowEntityDaoConfig;
    private final DaoConfig orderInfoEntityDaoConfig;
    private final DaoConfig tagEntityDaoConfig;
    private final DaoConfig jieQiEntityDaoConfig;
    private final DaoConfig scheduleEntityDaoConfig;
    private final DaoConfig scheduleInviteEntityDaoConfig;
    private final DaoConfig scheduleMappingEntityDaoConfig;
    private final DaoConfig scheduleUpdateEntityDaoConfig;
    private final DaoConfig trendEntityDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;
    private final DaoConfig kvEntityDaoConfig;

    /**
     * daoConfigMap must hold an entry for all fifteen DAO classes. type decides caching: with
     * Session, loading the same key twice through one DAO returns the same object until clear() is
     * called.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Stores the database that the inherited methods, such as runInTx and the generic insert
        // and load calls, run against.
        super(db);

        // The map is shared by every session from the same DaoMaster. So this session works on
        // what clone() returns, and initIdentityScope(type) is applied to that object rather than to the map
        // entry.
        addressEntityDaoConfig = daoConfigMap.get(AddressEntityDao.class).clone();
        // Because the scope is set on the clone, two sessions built with different types (Session
        // and None, for example) do not affect each other's caching.
        addressEntityDaoConfig.initIdentityScope(type);

        constantEntityDaoConfig = daoConfigMap.get(ConstantEntityDao.class).clone();
        constantEntityDaoConfig.initIdentityScope(type);

        gbDataEntityDaoConfig = daoConfigMap.get(GbDataEntityDao.class).clone();
        gbDataEntityDaoConfig.initIdentityScope(type);

        jZCalendarEntityDaoConfig = daoConfigMap.get(JZCalendarEntityDao.class).clone();
        jZCalendarEntityDaoConfig.initIdentityScope(type);

        nowEntityDaoConfig = daoConfigMap.get(NowEntityDao.class).clone();
        nowEntityDaoConfig.initIdentityScope(type);

        orderInfoEntityDaoConfig = daoConfigMap.get(OrderInfoEntityDao.class).clone();
        orderInfoEntityDaoConfig.initIdentityScope(type);

        tagEntityDaoConfig = daoConfigMap.get(TagEntityDao.class).clone();
        tagEntityDaoConfig.initIdentityScope(type);

        jieQiEntityDaoConfig = daoConfigMap.get(JieQiEntityDao.class).clone();
        jieQiEntityDaoConfig.initIdentityScope(type);

        scheduleEntityDaoConfig = daoConfigMap.get(ScheduleEntityDao.class).clone();
        scheduleEntityDaoConfig.initIdentityScope(type);

        scheduleInviteEntityDaoConfig = daoConfigMap.get(ScheduleInviteEntityDao.class).clone();
        scheduleInviteEntityDaoConfig.initIdentityScope(type);

        scheduleMappingEntityDaoConfig = daoConfigMap.get(ScheduleMappingEntityDao.class).clone();
        scheduleMappingEntityDaoConfig.initIdentityScope(type);

        scheduleUpdateEntityDaoConfig = daoConfigMap.get(ScheduleUpdateEntityDao.class).clone();
        scheduleUpdateEntityDaoConfig.initIdentityScope(type);

        trendEntityDaoConfig = daoConfigMap.get(TrendEntityDao.class).clone();
        trendEntityDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        kvEntityDaoConfig = daoConfigMap.get(KvEntityDao.class).clone();
        kvEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because greenDAO's
        // DAO constructor reads the scope from the config it is given. Passing this links each DAO
        // to this session.
        addressEntityDao = new AddressEntityDao(addressEntityDaoConfig, this);
        constantEntityDao = new ConstantEntityDao(constantEntityDaoConfig, this);
        gbDataEntityDao = new GbDataEntityDao(gbDataEntityDaoConfig, this);
        jZCalendarEntityDao = new JZCalendarEntityDao(jZCalendarEntityDaoConfig, this);
        nowEntityDao = new NowEntityDao(nowEntityDaoConfig, this);
        orderInfoEntityDao = new OrderInfoEntityDao(orderInfoEntityDaoConfig, this);
        tagEntityDao = new TagEntityDao(tagEntityDaoConfig, this);
        jieQiEntityDao = new JieQiEntityDao(jieQiEntityDaoConfig, this);
        scheduleEntityDao = new ScheduleEntityDao(scheduleEntityDaoConfig, this);
        scheduleInviteEntityDao = new ScheduleInviteEntityDao(scheduleInviteEntityDaoConfig, this);
        scheduleMappingEntityDao = new ScheduleMappingEntityDao(scheduleMappingEntityDaoConfig, this);
        scheduleUpdateEntityDao = new ScheduleUpdateEntityDao(scheduleUpdateEntityDaoConfig, this);
        trendEntityDao = new TrendEntityDao(trendEntityDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);
        kvEntityDao = new KvEntityDao(kvEntityDaoConfig,this);

        // Maps each entity class to its DAO for the base class's generic methods. For example,
        // insert(scheduleEntity) is routed to scheduleEntityDao through the object's class. An
        // entity class left out here makes those generic calls fail for that type.
        registerDao(AddressEntity.class, addressEntityDao);
        registerDao(ConstantEntity.class, constantEntityDao);
        registerDao(GbDataEntity.class, gbDataEntityDao);
        registerDao(JZCalendarEntity.class, jZCalendarEntityDao);
        registerDao(NowEntity.class, nowEntityDao);
        registerDao(OrderInfoEntity.class, orderInfoEntityDao);
        registerDao(TagEntity.class, tagEntityDao);
        registerDao(JieQiEntity.class, jieQiEntityDao);
        registerDao(ScheduleEntity.class, scheduleEntityDao);
        registerDao(ScheduleInviteEntity.class, scheduleInviteEntityDao);
        registerDao(ScheduleMappingEntity.class, scheduleMappingEntityDao);
        registerDao(ScheduleUpdateEntity.class, scheduleUpdateEntityDao);
        registerDao(TrendEntity.class, trendEntityDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
        registerDao(KvEntity.class,kvEntityDao);
    }

    /**
     * This calls clearIdentityScope() on this session's config objects only; the shared map entries are not
     * touched. A config added to the constructor must also be added to this list.
     */
    public void clear() {
        // Afterwards, loads through any DAO read rows from the database again and build new
        // objects. Objects loaded earlier stay usable but are no longer the cached instances.
        addressEntityDaoConfig.clearIdentityScope();
        constantEntityDaoConfig.clearIdentityScope();
        gbDataEntityDaoConfig.clearIdentityScope();
        jZCalendarEntityDaoConfig.clearIdentityScope();
        nowEntityDaoConfig.clearIdentityScope();
        orderInfoEntityDaoConfig.clearIdentityScope();
        tagEntityDaoConfig.clearIdentityScope();
        jieQiEntityDaoConfig.clearIdentityScope();
        scheduleEntityDaoConfig.clearIdentityScope();
        scheduleInviteEntityDaoConfig.clearIdentityScope();
        scheduleMappingEntityDaoConfig.clearIdentityScope();
        scheduleUpdateEntityDaoConfig.clearIdentityScope();
        trendEntityDaoConfig.clearIdentityScope();
        weatherEntityDaoConfig.clearIdentityScope();
        kvEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Like every getter here, it returns the instance built in the constructor, whose cache is
     * shared with all other users of this session.
     */
    public AddressEntityDao getAddressEntityDao() {
        return addressEntityDao;
    }

    public ConstantEntityDao getConstantEntityDao() {
        return constantEntityDao;
    }

    public GbDataEntityDao getGbDataEntityDao() {
        return gbDataEntityDao;
    }

    public JZCalendarEntityDao getJZCalendarEntityDao() {
        return jZCalendarEntityDao;
    }

    public NowEntityDao getNowEntityDao() {
        return nowEntityDao;
    }

    public OrderInfoEntityDao getOrderInfoEntityDao() {
        return orderInfoEntityDao;
    }

    public TagEntityDao getTagEntityDao() {
        return tagEntityDao;
    }

    public JieQiEntityDao getJieQiEntityDao() {
        return jieQiEntityDao;
    }

    public ScheduleEntityDao getScheduleEntityDao() {
        return scheduleEntityDao;
    }

    public ScheduleInviteEntityDao getScheduleInviteEntityDao() {
        return scheduleInviteEntityDao;
    }

    public ScheduleMappingEntityDao getScheduleMappingEntityDao() {
        return scheduleMappingEntityDao;
    }

    public ScheduleUpdateEntityDao getScheduleUpdateEntityDao() {
        return scheduleUpdateEntityDao;
    }

    public TrendEntityDao getTrendEntityDao() {
        return trendEntityDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

    /**
     * Same contract as the other getters: the one KvEntityDao built for this session.
     */
    public KvEntityDao getKvEntityDao(){return kvEntityDao;}

}
