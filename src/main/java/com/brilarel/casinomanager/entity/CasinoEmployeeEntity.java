/*
 * Runs a casino worker mob whose behaviour depends on a synced role number. On each AI tick,
 * couriers and guards go to their own routines. When the casino is closed, every role but
 * technicians walks back to the home terminal. Otherwise the worker looks for the nearest matching
 * block its owner owns, walks to it and marks itself working. Nothing role-based runs until an
 * owner UUID is set. Owner, terminal, role, courier age and the courier target are saved to and
 * read from the entity's tag.
 */
package com.brilarel.casinomanager.entity;

import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;
import com.brilarel.casinomanager.blockentity.CashierCounterBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;
import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CasinoEmployeeEntity extends PathfinderMob {
    /**
     * Out-of-range ids are clamped instead of throwing, so -3 yields CASHIER and 99 yields
     * COURIER.
     */
    public enum Role { CASHIER, DEALER, TECHNICIAN, GUARD, COURIER; public static Role byId(int id){ Role[] v=values(); return v[Math.max(0,Math.min(v.length-1,id))]; } }
    /**
     * The role travels as its ordinal, so reordering the enum constants changes the meaning of
     * saved and synced values.
     */
    private static final EntityDataAccessor<Integer> ROLE = SynchedEntityData.m_135353_(CasinoEmployeeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WORKING = SynchedEntityData.m_135353_(CasinoEmployeeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The search cooldown counts ticks until the next target search, and courierAge counts ticks
     * toward a courier's despawn.
     */
    private UUID casinoOwner; private BlockPos homeTerminal; private BlockPos workTarget; private int searchCooldown; private int courierAge;

    public CasinoEmployeeEntity(EntityType<? extends PathfinderMob> type, Level level){ super(type, level); }
    public static AttributeSupplier.Builder createAttributes(){ return m_21552_().m_22268_(Attributes.f_22276_,20.0).m_22268_(Attributes.f_22279_,0.23).m_22268_(Attributes.f_22277_,28.0).m_22268_(Attributes.f_22281_,4.0); }
    /**
     * The defaults are ordinal 0, which is CASHIER, and not working.
     */
    @Override protected void m_8097_(){ super.m_8097_(); f_19804_.m_135372_(ROLE,0); f_19804_.m_135372_(WORKING,false); }
    /**
     * Only floating and looking around are goals; all work movement is driven directly from the
     * tick method below.
     */
    @Override protected void m_8099_(){ f_21345_.m_25352_(0,new FloatGoal(this)); f_21345_.m_25352_(7,new RandomLookAroundGoal(this)); }

    /**
     * The early returns run in a fixed order: no owner, courier, guard, missing terminal, closed
     * casino, search cooldown, then the work target.
     */
    @Override protected void m_8024_(){
        super.m_8024_(); if(casinoOwner==null) return;
        if(getRole()==Role.COURIER){ tickCourier(); return; }
        var terminal = getHomeTerminal(); if(getRole()==Role.GUARD){ tickGuard(terminal); return; }
        // If a terminal position is recorded but no terminal is found there, the worker idles
        // instead of searching around itself.
        if(homeTerminal!=null&&terminal==null){ setWorking(false); return; }
        // While the casino is closed, everyone but technicians walks back to the terminal.
        if(terminal!=null&&!terminal.isCasinoOpen()&&getRole()!=Role.TECHNICIAN){ workTarget=null; setWorking(false); double hx=homeTerminal.m_123341_()+.5,hy=homeTerminal.m_123342_(),hz=homeTerminal.m_123343_()+.5; if(m_20275_(hx,hy,hz)>9&&(m_21573_().m_26571_()||f_19797_%50==0))m_21573_().m_26519_(hx,hy,hz,.75); return; }
        // The post-decrement runs before the null check, so the cooldown drops every tick that
        // reaches this line. It blocks only while it is positive and there is no target.
        if(searchCooldown-->0&&workTarget==null) return;
        // The random bound of 60 gives a cooldown of 80 to 139 ticks before the next search.
        if(workTarget==null||!validTarget(workTarget)){ workTarget=findTarget(); searchCooldown=80+f_19796_.m_188503_(60); }
        if(workTarget==null){ setWorking(false); return; }
        double x=workTarget.m_123341_()+.5,y=workTarget.m_123342_()+.5,z=workTarget.m_123343_()+.5;
        // Within range, the worker stops and faces the target. Technicians restore 4 condition on
        // a slot machine every 20 ticks.
        if(m_20275_(x,y,z)>4){ setWorking(false); if(m_21573_().m_26571_()||f_19797_%30==0) m_21573_().m_26519_(x,y,z,.9); }
        else { m_21573_().m_26573_(); m_21563_().m_24950_(x,y+.5,z,30,30); setWorking(true); if(getRole()==Role.TECHNICIAN&&f_19797_%20==0&&m_9236_().m_7702_(workTarget) instanceof SlotMachineBlockEntity s) s.repair(4); }
    }

    /**
     * The position is stored as given, without the checks in validTarget.
     */
    public void setCourierTarget(BlockPos target){ workTarget=target.m_7949_(); }
    // Couriers despawn after a fixed number of ticks.
    private void tickCourier(){ courierAge++; if(courierAge>180){ m_146870_(); return; } if(workTarget==null) return; double x=workTarget.m_123341_()+.5,y=workTarget.m_123342_(),z=workTarget.m_123343_()+.5; m_21563_().m_24950_(x,y+.6,z,30,30); setWorking(true); if(m_20275_(x,y,z)>4&&(m_21573_().m_26571_()||f_19797_%30==0)) m_21573_().m_26519_(x,y,z,.9); if(f_19797_%40==0) m_6674_(InteractionHand.MAIN_HAND); }
    /**
     * Guards act only every 20th tick. They take the nearest live monster within the room's
     * activity box grown by 3, chase it at speed 1.05, and strike once the distance value is 4 or
     * less. With no enemy and an idle path, a 1-in-4 roll sends them to a random walkable room
     * position.
     */
    private void tickGuard(CasinoTerminalBlockEntity terminal){ if(terminal==null){ setWorking(false); return; } if(f_19797_%20!=0) return; List<Monster> enemies=m_9236_().m_6443_(Monster.class, terminal.getRoomScan().activityAabb().m_82400_(3), e->e.m_6084_()); Monster enemy=enemies.stream().min(Comparator.comparingDouble(e->m_20280_(e))).orElse(null); setWorking(enemy!=null); if(enemy!=null){ m_21563_().m_24960_(enemy,30,30); if(m_20280_(enemy)>4) m_21573_().m_5624_(enemy,1.05); else { m_21573_().m_26573_(); m_6674_(InteractionHand.MAIN_HAND); m_7327_(enemy); } } else if(m_21573_().m_26571_()&&f_19796_.m_188503_(4)==0){ List<BlockPos> walkable=terminal.getRoomScan().walkablePositions(); if(!walkable.isEmpty()){ BlockPos p=walkable.get(f_19796_.m_188503_(walkable.size())); m_21573_().m_26519_(p.m_123341_()+.5,p.m_123342_(),p.m_123343_()+.5,.7); } } }
    /**
     * Returns null when no terminal position is set or the block there is not a terminal.
     */
    private CasinoTerminalBlockEntity getHomeTerminal(){ return homeTerminal!=null&&m_9236_().m_7702_(homeTerminal) instanceof CasinoTerminalBlockEntity terminal?terminal:null; }
    /**
     * The room check applies only while a terminal exists. Any role other than cashier or dealer
     * falls through to slot machines, which count only below condition 95.
     */
    private boolean validTarget(BlockPos p){ CasinoTerminalBlockEntity terminal=getHomeTerminal(); if(terminal!=null&&!terminal.isInsideRoom(p)) return false; BlockEntity be=m_9236_().m_7702_(p); if(getRole()==Role.CASHIER) return be instanceof CashierCounterBlockEntity c&&casinoOwner.equals(c.getOwner()); if(getRole()==Role.DEALER) return (be instanceof BlackjackTableBlockEntity b&&casinoOwner.equals(b.getOwner()))||(be instanceof RouletteTableBlockEntity r&&casinoOwner.equals(r.getOwner())); return be instanceof SlotMachineBlockEntity s&&casinoOwner.equals(s.getOwner())&&s.getCondition()<95; }
    /**
     * Scans 41×7×41 = 11767 positions around the terminal, or around the mob if it has none. It
     * keeps the one nearest the mob, and on ties the first one found wins.
     */
    private BlockPos findTarget(){ BlockPos origin=homeTerminal!=null?homeTerminal:m_20183_(); BlockPos best=null; double bestDistance=Double.MAX_VALUE; for(int x=-20;x<=20;x++)for(int y=-3;y<=3;y++)for(int z=-20;z<=20;z++){BlockPos p=origin.m_7918_(x,y,z); if(validTarget(p)){ double d=p.m_123331_(m_20183_()); if(d<bestDistance){bestDistance=d; best=p.m_7949_();}}} return best; }
    /**
     * getRole clamps through byId, so a bad synced value still yields a valid role.
     */
    public UUID getCasinoOwner(){ return casinoOwner; } public void setCasinoOwner(UUID owner){ casinoOwner=owner; } public BlockPos getHomeTerminalPos(){ return homeTerminal; } public void setHomeTerminal(BlockPos pos){ homeTerminal=pos==null?null:pos.m_7949_(); } public Role getRole(){ return Role.byId(f_19804_.m_135370_(ROLE)); } public void setRole(Role r){ f_19804_.m_135381_(ROLE,r.ordinal()); } public boolean isWorking(){ return f_19804_.m_135370_(WORKING); } private void setWorking(boolean working){ f_19804_.m_135381_(WORKING,working); } public boolean m_6785_(double d){ return false; }
    /**
     * The courier target is written only for couriers; other roles search again after loading.
     */
    @Override public void m_7380_(CompoundTag tag){ super.m_7380_(tag); if(casinoOwner!=null) tag.m_128362_("CasinoOwner",casinoOwner); if(homeTerminal!=null) tag.m_128356_("HomeTerminal",homeTerminal.m_121878_()); tag.m_128405_("Role",getRole().ordinal()); tag.m_128405_("CourierAge",courierAge); if(getRole()==Role.COURIER&&workTarget!=null) tag.m_128356_("CourierTarget",workTarget.m_121878_()); }
    /**
     * Missing keys leave the owner and terminal null and the role as CASHIER, and a negative
     * courier age becomes 0.
     */
    @Override public void m_7378_(CompoundTag tag){ super.m_7378_(tag); casinoOwner=tag.m_128403_("CasinoOwner")?tag.m_128342_("CasinoOwner"):null; homeTerminal=tag.m_128441_("HomeTerminal")?BlockPos.m_122022_(tag.m_128454_("HomeTerminal")):null; setRole(Role.byId(tag.m_128451_("Role"))); courierAge=Math.max(0,tag.m_128451_("CourierAge")); if(tag.m_128441_("CourierTarget")) workTarget=BlockPos.m_122022_(tag.m_128454_("CourierTarget")); }
}
