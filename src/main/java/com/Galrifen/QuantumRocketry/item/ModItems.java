/*
 * Declares the mod's item register and the items it holds, each kept as a static DeferredItem
 * handle that other code reads with get() once registration has run. Most entries are plain items
 * with default properties, made through registerSimpleItem. The rocket fuel bucket and the guide
 * build their own item instances through suppliers. The suppliers are not run when this class
 * loads but when the register processes its entries, so the values they read from other registers
 * must be available by then.
 */
package com.Galrifen.QuantumRocketry.item;

import com.Galrifen.QuantumRocketry.QuantumRocketry;
import com.Galrifen.QuantumRocketry.fluid.ModFluids;
import com.Galrifen.QuantumRocketry.item.custom.QuantumRocketryGuideItem;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Every entry below is named in the mod's namespace under MODID, so the string passed to each
     * registration call becomes the path of the item's id and must be unique within this register.
     * Nothing here is created until the register is attached to the mod event bus and registration
     * fires.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(QuantumRocketry.MODID);

    /**
     * registerSimpleItem wraps a plain Item with the given properties. Default properties mean the
     * standard stack size and no crafting remainder, so these items carry no behaviour of their
     * own.
     */
    public static final DeferredItem<Item> COPPER_CIRCUIT =
            ITEMS.registerSimpleItem("copper_circuit", new Item.Properties());

    public static final DeferredItem<Item> SILVER_CIRCUIT =
            ITEMS.registerSimpleItem("silver_circuit", new Item.Properties());

    public static final DeferredItem<Item> GOLD_CIRCUIT =
            ITEMS.registerSimpleItem("gold_circuit", new Item.Properties());

    public static final DeferredItem<Item> NETHERITE_CIRCUIT =
            ITEMS.registerSimpleItem("netherite_circuit", new Item.Properties());

    public static final DeferredItem<Item> ATMOSPHERE_SAMPLE =
            ITEMS.registerSimpleItem("atmosphere_sample", new Item.Properties());

    public static final DeferredItem<Item> SPACE_DUST =
            ITEMS.registerSimpleItem("space_dust", new Item.Properties());

    public static final DeferredItem<Item> MOON_ROCK =
            ITEMS.registerSimpleItem("moon_rock", new Item.Properties());

    public static final DeferredItem<Item> MARTIAN_ORE =
            ITEMS.registerSimpleItem("martian_ore", new Item.Properties());

    public static final DeferredItem<Item> RAW_MARTIAN_IRON =
            ITEMS.registerSimpleItem("raw_martian_iron", new Item.Properties());

    public static final DeferredItem<Item> RED_SILICA =
            ITEMS.registerSimpleItem("red_silica", new Item.Properties());

    public static final DeferredItem<Item> STELLAR_FRAGMENT =
            ITEMS.registerSimpleItem("stellar_fragment", new Item.Properties());

    public static final DeferredItem<Item> IRON_FRAME =
            ITEMS.registerSimpleItem("iron_frame", new Item.Properties());

    public static final DeferredItem<Item> GOLD_FRAME =
            ITEMS.registerSimpleItem("gold_frame", new Item.Properties());

    public static final DeferredItem<Item> REINFORCED_FRAME =
            ITEMS.registerSimpleItem("reinforced_frame", new Item.Properties());

    public static final DeferredItem<Item> HARDENED_FRAME =
            ITEMS.registerSimpleItem("hardened_frame", new Item.Properties());

    public static final DeferredItem<Item> VOID_FRAME =
            ITEMS.registerSimpleItem("void_frame", new Item.Properties());

    public static final DeferredItem<Item> CREW_CAPSULE =
            ITEMS.registerSimpleItem("crew_capsule", new Item.Properties());

    public static final DeferredItem<Item> SIGNAL_CORE =
            ITEMS.registerSimpleItem("signal_core", new Item.Properties());

    /**
     * The targeting processors differ only by id. Any link between a processor and a destination
     * must come from recipes or other code that reads these handles, not from the items
     * themselves.
     */
    public static final DeferredItem<Item> ATMOSPHERE_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("atmosphere_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> LOW_ORBIT_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("low_orbit_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> MOON_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("moon_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> ASTEROID_BELT_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("asteroid_belt_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> QUANTUMS_BLACKHOLE_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("quantums_blackhole_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> FIRMAMENT_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("firmament_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> MARS_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("mars_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> OVERWORLD_TARGETING_PROCESSOR =
            ITEMS.registerSimpleItem("overworld_targeting_processor", new Item.Properties());

    public static final DeferredItem<Item> FIRMAMENT_SIGNAL =
            ITEMS.registerSimpleItem("firmament_signal", new Item.Properties());

    public static final DeferredItem<Item> MARS_SIGNAL =
            ITEMS.registerSimpleItem("mars_signal", new Item.Properties());

    public static final DeferredItem<Item> OVERWORLD_SIGNAL =
            ITEMS.registerSimpleItem("overworld_signal", new Item.Properties());

    /**
     * The lambda calls ModFluids.ROCKET_FUEL.get() only when item registration runs, and the fluid
     * handle must resolve at that point. craftRemainder(Items.BUCKET) leaves an empty bucket in
     * the grid when this item is used in crafting. stacksTo(1) limits a stack to a single filled
     * bucket.
     */
    public static final DeferredItem<BucketItem> ROCKET_FUEL_BUCKET =
            ITEMS.register("rocket_fuel_bucket",
                    () -> new BucketItem(ModFluids.ROCKET_FUEL.get(),
                            new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    /**
     * Unlike the entries above, this one builds a QuantumRocketryGuideItem through register with a
     * supplier, so the handle's get() returns that subclass instance even though the field is
     * typed as DeferredItem<Item>.
     */
    public static final DeferredItem<Item> QUANTUM_ROCKETRY_GUIDE =
            ITEMS.register("quantum_rocketry_guide",
                    () -> new QuantumRocketryGuideItem(new Item.Properties()));
}
