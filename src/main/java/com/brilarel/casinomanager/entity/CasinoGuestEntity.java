/*
 * Runs a casino visitor mob whose whole visit hangs off a home terminal block entity: spending
 * traits are rolled from a reputation value, then each AI update drives an ENTERING, PLAYING,
 * LEAVING state machine. The terminal's room scan supplies entrances and floor tiles, and its
 * owned game positions supply play targets, with play itself delegated to GuestCasinoGame. Public
 * wallet, satisfaction, reaction and game-count methods let other code update the guest. Win or
 * loss reactions travel through two synced data values, while customer counts and reputation
 * changes are written to CasinoSavedData for the owner UUID.
 */
package com.brilarel.casinomanager.entity;

import com.brilarel.casinomanager.block.CasinoEntranceDoorBlock;
import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.blockentity.GuestCasinoGame;
import com.brilarel.casinomanager.blockentity.PrizeMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;
import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.util.CasinoRoomScanner;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CasinoGuestEntity extends PathfinderMob {
    /**
     * ANIM codes are what REACTION holds; tier and state codes are stored as ints and clamped to
     * 0..2 when loaded.
     */
    public static final int ANIM_NONE=0,ANIM_WIN=1,ANIM_LOSE=2,ANIM_JACKPOT=3,ANIM_PUSH=4;
    public static final int TIER_CASUAL=0,TIER_TOURIST=1,TIER_HIGH_ROLLER=2;
    public static final int STATE_ENTERING=0,STATE_PLAYING=1,STATE_LEAVING=2;
    /**
     * These event bytes are mapped to animations in m_7822_; any other byte goes to the
     * superclass. REACTION_TICKS is the length of a reaction window.
     */
    private static final byte EVENT_WIN=60,EVENT_LOSE=61,EVENT_JACKPOT=62;
    private static final int REACTION_TICKS=42;
    /**
     * REACTION holds an ANIM code and REACTION_START the game time it begins; the -1000 default
     * puts the start far in the past, so no reaction shows.
     */
    private static final EntityDataAccessor<Integer> REACTION=SynchedEntityData.m_135353_(CasinoGuestEntity.class,EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Long> REACTION_START=SynchedEntityData.m_135353_(CasinoGuestEntity.class,EntityDataSerializers.f_244073_);

    private UUID preferredCasinoOwner;
    private BlockPos homeTerminal;
    private BlockPos entranceDoor;
    private BlockPos targetGame;
    /**
     * playCooldown starts at 40, so a fresh guest waits before its first play.
     */
    private int playCooldown=40, targetSearchCooldown, wallet, satisfaction=60;
    /**
     * counted stops a guest being counted twice as a customer; throughDoor latches once the
     * doorway has been crossed, so the target switches from door point to destination.
     */
    private boolean counted, throughDoor;
    /**
     * routeTicks times out entering, leaving and a vanished terminal; it is reset at each state
     * change.
     */
    private int tier, lifeState=STATE_PLAYING, visitTicks, routeTicks, gamesPlayed, desiredGames;
    private boolean visitReported;

    @Override
    protected void m_8097_(){ super.m_8097_(); this.f_19804_.m_135372_(REACTION,ANIM_NONE); this.f_19804_.m_135372_(REACTION_START,-1000L); }
    public CasinoGuestEntity(EntityType<? extends PathfinderMob> type, Level level){
        super(type,level);
        // Rolls traits at reputation 50 so a guest has usable values before initializeForCasino is
        // called again with the real reputation.
        if(m_21573_() instanceof GroundPathNavigation navigation){navigation.m_148214_(true);navigation.m_26477_(false);}        initializeForCasino(50);
    }

    /**
     * With rep 80: high=10 and tourist=40, so a roll of 0..9 gives a high roller, 10..49 a tourist
     * and the rest casual. Wallets are 400..1600, 150..600 or 60..300; desired games are 6..11,
     * 4..8 or 3..6. Satisfaction is 55 at rep 0 and 65 at rep 100.
     */
    public void initializeForCasino(int reputation){
        int rep=Math.max(0,Math.min(100,reputation));
        int high=2+rep/10, tourist=20+rep/4, roll=this.f_19796_.m_188503_(100);
        tier=roll<high?TIER_HIGH_ROLLER:roll<high+tourist?TIER_TOURIST:TIER_CASUAL;
        wallet=tier==TIER_HIGH_ROLLER?400+f_19796_.m_188503_(1201):tier==TIER_TOURIST?150+f_19796_.m_188503_(451):60+f_19796_.m_188503_(241);
        desiredGames=tier==TIER_HIGH_ROLLER?6+f_19796_.m_188503_(6):tier==TIER_TOURIST?4+f_19796_.m_188503_(5):3+f_19796_.m_188503_(4);
        satisfaction=Math.max(50,Math.min(70,55+rep/10));
    }
    public static AttributeSupplier.Builder createAttributes(){return PathfinderMob.m_21552_().m_22268_(Attributes.f_22276_,20D).m_22268_(Attributes.f_22279_,.24D).m_22268_(Attributes.f_22277_,32D);}

    /**
     * No goal moves the body; all walking comes from the AI step below, and these goals only float
     * and turn the head.
     */
    @Override protected void m_8099_(){ this.f_21345_.m_25352_(0,new FloatGoal(this)); this.f_21345_.m_25352_(6,new LookAtPlayerGoal(this,Player.class,6f)); this.f_21345_.m_25352_(7,new RandomLookAroundGoal(this)); }
    @Override protected void m_8024_(){
        super.m_8024_(); if(playCooldown>0) playCooldown--; if(targetSearchCooldown>0) targetSearchCooldown--;
        // A set but vanished terminal counts routeTicks and removes the guest (m_146870_) after
        // 200 updates; a guest with no terminal position does nothing.
        CasinoTerminalBlockEntity terminal=getHomeTerminal(); if(homeTerminal!=null&&terminal==null){if(++routeTicks>200)m_146870_();return;} if(terminal==null)return;
        // stand still while a reaction animation is playing
        if(this.f_19804_.m_135370_(REACTION)!=ANIM_NONE&&m_9236_().m_46467_()<this.f_19804_.m_135370_(REACTION_START)+REACTION_TICKS){this.m_21573_().m_26573_();return;}
        // Entering is dispatched before the open check because handleEntering tests the casino
        // itself.
        if(lifeState==STATE_ENTERING){handleEntering(terminal);return;}
        if(!terminal.isCasinoOpen()&&lifeState!=STATE_LEAVING)beginLeaving();
        if(lifeState==STATE_LEAVING){handleLeaving(terminal);return;}handlePlaying(terminal);
    }

    /**
     * Targets a point 0.8 blocks past the entrance's inside point, falling back to the inside
     * point if the block below is not a scanned floor tile or the body would not fit. Entry counts
     * once the guest stands on a floor tile, is more than 0.6 past the door along the inward
     * direction, and is within about 0.81 blocks (0.65 squared) of that point. Timeouts are 120
     * updates without an entrance and 500 overall.
     */
    private void handleEntering(CasinoTerminalBlockEntity terminal){
        routeTicks++; if(!terminal.isCasinoOpen()){beginLeaving();return;}
        CasinoRoomScanner.Entrance entrance=resolveEntrance(terminal,false);
        if(entrance==null){if(routeTicks>120)m_146870_();return;}
        openEntrance(entrance); Vec3 inside=entrance.insidePoint(), inward=inside.m_82546_(entrance.doorPoint()).m_82541_();
        Vec3 inner=inside.m_82549_(inward.m_82490_(.8)); BlockPos floor=BlockPos.m_274446_(inner);
        if(!terminal.getRoomScan().floorTiles().contains(floor.m_7495_())||!bodyFits(inner))inner=inside;
        boolean clearedDoor=terminal.getRoomScan().floorTiles().contains(this.m_20183_().m_7495_())
                &&this.m_20182_().m_82546_(entrance.doorPoint()).m_82526_(inward)>.6&&this.m_20238_(inner)<.65;
        if(clearedDoor){ m_21573_().m_26573_(); lifeState=STATE_PLAYING; routeTicks=0; playCooldown=30+f_19796_.m_188503_(35); countCustomerOnEntry(); return; }
        moveThroughEntrance(entrance,inner); if(routeTicks>500)m_146870_();
    }
    /**
     * Shifts the current bounding box by the offset to the position and tests it with m_45756_.
     */
    private boolean bodyFits(Vec3 position){return m_9236_().m_45756_(this,m_20191_().m_82383_(position.m_82546_(m_20182_()))); }
    private void openEntrance(CasinoRoomScanner.Entrance entrance){
        BlockState state=m_9236_().m_8055_(entrance.doorPos());
        // Only a closed CasinoEntranceDoorBlock is opened; other door blocks are left as they are.
        if(state.m_60734_() instanceof CasinoEntranceDoorBlock door&&!state.m_61143_(DoorBlock.f_52727_))door.m_153165_(this,m_9236_(),state,entrance.doorPos(),true);
    }
    private void moveThroughEntrance(CasinoRoomScanner.Entrance entrance,Vec3 inner){
        Vec3 door=entrance.doorPoint(); double doorDist=this.m_20238_(door);
        // Crossing is detected when the guest is within about 0.67 blocks of the door centre or a
        // positive dot product shows it already on the destination side.
        boolean crossed=throughDoor||doorDist<.45||this.m_20182_().m_82546_(door).m_82526_(inner.m_82546_(door))>0;
        if(!throughDoor&&crossed)throughDoor=true; Vec3 target=throughDoor?inner:door;
        // Only entering or leaving guests around the door compete for it; playing guests are
        // ignored.
        List<CasinoGuestEntity> nearby=m_9236_().m_6443_(CasinoGuestEntity.class,new AABB(entrance.doorPos()).m_82377_(1.1,1,1.1),g->g!=this&&g.m_6084_()&&(g.lifeState==STATE_ENTERING||g.lifeState==STATE_LEAVING));
        // yield the doorway to a guest that is closer to it (or has the lower id)
        for(CasinoGuestEntity guest:nearby){
            // A guest yields only while itself more than 0.6 squared from the door and the other
            // within 0.8 squared; when distances are close, the lower entity id goes first.
            double d=guest.m_20238_(door); if(doorDist>.6&&d<.8&&(d<doorDist-.1||guest.m_19879_()<this.m_19879_())){this.m_21573_().m_26573_();return;}
        }
        this.m_21563_().m_24950_(target.f_82479_,target.f_82480_+1.3,target.f_82481_,30,30); Vec3 delta=target.m_82546_(m_20182_());
        // Within 1.5 blocks horizontally, 0.5 vertically and with the path box free, the move
        // control steers straight to the exact point instead of pathfinding. Otherwise the guest
        // repaths when its path ends or every 10 ticks.
        if(delta.m_82556_()<2.25&&Math.abs(delta.f_82480_)<.5&&m_9236_().m_45756_(this,m_20191_().m_82369_(delta))){
            m_21573_().m_26573_(); m_21566_().m_6849_(target.f_82479_,target.f_82480_,target.f_82481_,1); return;
        }
        if(this.m_21573_().m_26571_()||this.f_19797_%10==0)this.m_21573_().m_26519_(target.f_82479_,target.f_82480_,target.f_82481_,1);
    }
    private void handlePlaying(CasinoTerminalBlockEntity terminal){
        // Leaves on wallet below 5, satisfaction 12 or less, desired games reached, or after 6000
        // playing updates.
        visitTicks++; if(wallet<5||satisfaction<=12||gamesPlayed>=desiredGames||visitTicks>6000){beginLeaving();return;}
        // Targets are revalidated each update, while searches are throttled to one every 30..69
        // updates. With no target after 500 updates, each update has a 1% chance of leaving.
        if(targetGame!=null&&!valid(targetGame))targetGame=null; if(targetGame==null&&targetSearchCooldown<=0){targetGame=findGame();targetSearchCooldown=30+f_19796_.m_188503_(40);} if(targetGame==null){if(visitTicks>500&&f_19796_.m_188501_()<.01f)beginLeaving();return;}
        double x=targetGame.m_123341_()+.5,y=targetGame.m_123342_()+.5,z=targetGame.m_123343_()+.5;
        // In range means within 3.4 squared (about 1.84 blocks) of the game centre. Cooldown after
        // a play is 45..134 for high rollers and 75..164 otherwise. lifeState is rechecked because
        // the play call may change it; a 35% chance or satisfaction below 25 drops the target so
        // the next search can pick another game.
        if(this.m_20275_(x,y,z)<=3.4){m_21573_().m_26573_();this.m_21563_().m_24950_(x,y+.6,z,30,30); if(playCooldown<=0&&m_9236_().m_7702_(targetGame) instanceof GuestCasinoGame game&&game.canGuestPlay(this)){game.simulateGuestPlay(this);playCooldown=(tier==TIER_HIGH_ROLLER?45:75)+f_19796_.m_188503_(90); if(lifeState==STATE_PLAYING&&(f_19796_.m_188501_()<.35f||satisfaction<25))targetGame=null;}}
        else {if(this.m_21573_().m_26571_()||this.f_19797_%35==0)this.m_21573_().m_26519_(x,y,z,.95);}
    }
    /**
     * Exit completes more than 0.65 past the door along the outward direction and within about
     * 0.71 blocks of the outside point. Every exit path reports the visit before removal; timeouts
     * are 160 updates without an entrance and 700 overall.
     */
    private void handleLeaving(CasinoTerminalBlockEntity terminal){
        routeTicks++; CasinoRoomScanner.Entrance entrance=resolveEntrance(terminal,true);
        if(entrance==null){if(routeTicks>160){reportVisitOutcome();m_146870_();}return;}
        openEntrance(entrance); Vec3 outside=entrance.outsidePoint(), outward=outside.m_82546_(entrance.doorPoint()).m_82541_();
        if(this.m_20182_().m_82546_(entrance.doorPoint()).m_82526_(outward)>.65&&this.m_20238_(outside)<.5){reportVisitOutcome();m_146870_();return;}
        moveThroughEntrance(entrance,outside); if(routeTicks>700){reportVisitOutcome();m_146870_();}
    }
    private CasinoRoomScanner.Entrance resolveEntrance(CasinoTerminalBlockEntity terminal,boolean preferClosest){
        // The cached door wins; otherwise the entrance closest to the current block is chosen and
        // cached.
        CasinoRoomScanner.ScanResult scan=terminal.getRoomScan(); CasinoRoomScanner.Entrance selected=scan.entranceByDoor(entranceDoor);
        if(selected!=null)return selected; selected=scan.closestEntrance(this.m_20183_()); if(selected!=null)entranceDoor=selected.doorPos(); return selected;
    }
    /**
     * Runs once, only for a counted guest who played at least one game. Satisfaction of 75 or more
     * gives a 25% chance of +1 reputation, and 30 or less a 35% chance of -1. visitReported is set
     * even when no change is rolled.
     */
    private void reportVisitOutcome(){if(visitReported||!counted||gamesPlayed<=0||preferredCasinoOwner==null||!(m_9236_() instanceof ServerLevel serverLevel))return;visitReported=true;int delta=0;if(satisfaction>=75&&f_19796_.m_188501_()<.25f)delta=1;else if(satisfaction<=30&&f_19796_.m_188501_()<.35f)delta=-1;if(delta!=0){CasinoSavedData data=CasinoSavedData.get(serverLevel);data.getOrCreate(preferredCasinoOwner).adjustReputation(delta);data.markChanged();}}

    private void countCustomerOnEntry(){if(counted||!(m_9236_() instanceof ServerLevel serverLevel)||preferredCasinoOwner==null)return;CasinoSavedData data=CasinoSavedData.get(serverLevel);data.getOrCreate(preferredCasinoOwner).recordCustomer();data.markChanged();counted=true;}
    /**
     * Yields null when the block entity at the position is missing or not a terminal.
     */
    private CasinoTerminalBlockEntity getHomeTerminal(){return homeTerminal!=null&&m_9236_().m_7702_(homeTerminal) instanceof CasinoTerminalBlockEntity t?t:null;}
    /**
     * valid repeats findGame's filters and adds the terminal's room check, so a chosen game
     * outside the room is dropped on the next update.
     */
    private boolean valid(BlockPos pos){if(!(m_9236_().m_7702_(pos) instanceof GuestCasinoGame g)||preferredCasinoOwner==null||!preferredCasinoOwner.equals(g.getOwner())||!g.canGuestPlay(this))return false;CasinoTerminalBlockEntity t=getHomeTerminal();return t!=null&&t.isInsideRoom(pos)&&!isGameCrowded(pos,g);}    private BlockPos findGame(){
        if(preferredCasinoOwner==null)return null; CasinoTerminalBlockEntity terminal=getHomeTerminal(); if(terminal==null)return null;
        BlockPos best=null; double bestScore=Double.MAX_VALUE; BlockPos here=this.m_20183_();
        for(BlockPos pos:terminal.getOwnedGamePositions()){
            if(!(m_9236_().m_7702_(pos) instanceof GuestCasinoGame g)||!preferredCasinoOwner.equals(g.getOwner())||!g.canGuestPlay(this)||isGameCrowded(pos,g))continue;
            // Score is squared distance plus 0..18 noise, minus 35 for a preferred game, and the
            // lowest wins. A preferred game at squared distance 20 scores at most 3, beating any
            // other game at squared distance 4 or more.
            double score=pos.m_123331_(here)+f_19796_.m_188500_()*18.0; if(preferredClass(g))score-=35;if(score<bestScore){bestScore=score;best=pos.m_7949_();}
        }return best;
    }
    private boolean isGameCrowded(BlockPos pos,GuestCasinoGame game){
        // Counts other playing guests within 5 blocks horizontally and 2 vertically that target
        // this exact position. The guest itself is excluded, so it never crowds out its own
        // target.
        int capacity=game.guestCapacity(); AABB area=new AABB(pos).m_82377_(5,2,5);
        int occupied=m_9236_().m_6443_(CasinoGuestEntity.class,area,g->g!=this&&g.lifeState==STATE_PLAYING&&pos.equals(g.targetGame)).size();
        return occupied>=capacity;

    }
    /**
     * High rollers prefer blackjack or poker machines, tourists roulette or non-poker machines,
     * and casual guests slot or prize machines.
     */
    private boolean preferredClass(GuestCasinoGame game){return tier==TIER_HIGH_ROLLER?(game instanceof BlackjackTableBlockEntity||(game instanceof CasinoMachineBlockEntity machine&&machine.poker())):tier==TIER_TOURIST?(game instanceof RouletteTableBlockEntity||(game instanceof CasinoMachineBlockEntity machine&&!machine.poker())):(game instanceof SlotMachineBlockEntity||game instanceof PrizeMachineBlockEntity);}

    public void recordGamePlayed(){gamesPlayed++;if(gamesPlayed>=desiredGames||wallet<5||satisfaction<=12)beginLeaving();}
    public void beginEntering(){lifeState=STATE_ENTERING;routeTicks=0;throughDoor=false;targetGame=null;}
    /**
     * Clearing entranceDoor makes the exit use the door closest to where the guest now stands.
     */
    public void beginLeaving(){lifeState=STATE_LEAVING;routeTicks=0;throughDoor=false;targetGame=null;entranceDoor=null;m_21573_().m_26573_();}
    /**
     * With stake 5, payout 3 is a loss, 5 a push, 20 a win and 50 or more a jackpot. A delay moves
     * the start time forward, so the animation state stays NONE until it arrives while the AI step
     * already holds the guest still.
     */
    public void playCasinoReaction(int payout){playCasinoReaction(payout,5,0);} public void playCasinoReaction(int payout,int stake,int delayTicks){int reaction=payout<stake?ANIM_LOSE:payout==stake?ANIM_PUSH:payout>=stake*10?ANIM_JACKPOT:ANIM_WIN;this.f_19804_.m_135381_(REACTION,reaction);this.f_19804_.m_135381_(REACTION_START,m_9236_().m_46467_()+Math.max(0,delayTicks));this.m_21573_().m_26573_();}
    @Override public void m_7822_(byte id){if(id!=EVENT_WIN&&id!=EVENT_LOSE&&id!=EVENT_JACKPOT){super.m_7822_(id);return;}this.f_19804_.m_135381_(REACTION,id==EVENT_WIN?ANIM_WIN:id==EVENT_LOSE?ANIM_LOSE:ANIM_JACKPOT);this.f_19804_.m_135381_(REACTION_START,m_9236_().m_46467_());}
    /**
     * Progress is the fraction of the 42-tick window elapsed, including partial tick p; it is 1
     * when no reaction is active.
     */
    public int getCasinoAnimationState(){long age=m_9236_().m_46467_()-this.f_19804_.m_135370_(REACTION_START);return age<0||age>=REACTION_TICKS?ANIM_NONE:this.f_19804_.m_135370_(REACTION);}    public float getCasinoAnimationProgress(float p){return getCasinoAnimationState()==ANIM_NONE?1f:Math.min(1f,(m_9236_().m_46467_()+p-this.f_19804_.m_135370_(REACTION_START))/REACTION_TICKS);}
    public UUID getPreferredCasinoOwner(){return preferredCasinoOwner;}public void setPreferredCasinoOwner(UUID owner){this.preferredCasinoOwner=owner;}
    public BlockPos getHomeTerminalPos(){return homeTerminal;}
    public void setHomeTerminal(BlockPos pos){this.homeTerminal=pos==null?null:pos.m_7949_();}
    public BlockPos getEntranceDoor(){return entranceDoor;}
    public void setEntranceDoor(BlockPos pos){this.entranceDoor=pos==null?null:pos.m_7949_();}
    public int getWallet(){return wallet;}
    public int getSatisfaction(){return satisfaction;}
    public int getTier(){return tier;}
    public int getLifeState(){return lifeState;}
    public int getGamesPlayed(){return gamesPlayed;}
    /**
     * Negative amounts are ignored and the wallet never drops below 0.
     */
    public void spendFromWallet(int amount){this.wallet=Math.max(0,this.wallet-Math.max(0,amount));}
    /**
     * Adds in long arithmetic so the result saturates at Integer.MAX_VALUE instead of wrapping.
     */
    public void addToWallet(int amount){this.wallet=(int)Math.min(Integer.MAX_VALUE,(long)this.wallet+Math.max(0,amount));}    public void adjustSatisfaction(int delta){this.satisfaction=Math.max(0,Math.min(100,this.satisfaction+delta));}
    public boolean hasBeenCountedAsCustomer(){return counted;}public void markCountedAsCustomer(){counted=true;}    @Override public boolean m_6785_(double distance){return false;}
    /**
     * targetGame, cooldowns, routeTicks and throughDoor are not written; after a load they keep
     * the values from construction.
     */
    @Override public void m_7380_(CompoundTag tag){super.m_7380_(tag);if(preferredCasinoOwner!=null)tag.m_128362_("CasinoOwner",preferredCasinoOwner);if(homeTerminal!=null)tag.m_128356_("HomeTerminal",homeTerminal.m_121878_());if(entranceDoor!=null)tag.m_128356_("EntranceDoor",entranceDoor.m_121878_());tag.m_128405_("Wallet",wallet);tag.m_128405_("Satisfaction",satisfaction);tag.m_128379_("CountedCustomer",counted);tag.m_128405_("Tier",tier);tag.m_128405_("LifeState",lifeState);tag.m_128405_("VisitTicks",visitTicks);tag.m_128405_("GamesPlayed",gamesPlayed);tag.m_128405_("DesiredGames",desiredGames);tag.m_128379_("VisitReported",visitReported);}
    /**
     * Missing keys fall back to wallet 100, satisfaction 60, casual tier, playing state and 4
     * desired games. Tier and state are clamped to 0..2, and desired games to at least 1.
     */
    @Override public void m_7378_(CompoundTag tag){super.m_7378_(tag);preferredCasinoOwner=tag.m_128403_("CasinoOwner")?tag.m_128342_("CasinoOwner"):null;homeTerminal=tag.m_128441_("HomeTerminal")?BlockPos.m_122022_(tag.m_128454_("HomeTerminal")):null;entranceDoor=tag.m_128441_("EntranceDoor")?BlockPos.m_122022_(tag.m_128454_("EntranceDoor")):null;wallet=tag.m_128441_("Wallet")?tag.m_128451_("Wallet"):100;satisfaction=tag.m_128441_("Satisfaction")?tag.m_128451_("Satisfaction"):60;counted=tag.m_128471_("CountedCustomer");tier=tag.m_128441_("Tier")?Math.max(0,Math.min(2,tag.m_128451_("Tier"))):TIER_CASUAL;lifeState=tag.m_128441_("LifeState")?Math.max(0,Math.min(2,tag.m_128451_("LifeState"))):STATE_PLAYING;visitTicks=Math.max(0,tag.m_128451_("VisitTicks"));gamesPlayed=Math.max(0,tag.m_128451_("GamesPlayed"));desiredGames=tag.m_128441_("DesiredGames")?Math.max(1,tag.m_128451_("DesiredGames")):4;visitReported=tag.m_128471_("VisitReported");}
}
