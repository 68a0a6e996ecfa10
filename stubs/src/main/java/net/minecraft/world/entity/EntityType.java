// Stand-in for Minecraft: an entity type with its factory and size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    public final float width, height;
    private final boolean fireImmune;

    private EntityType(Builder<T> builder) { factory = builder.factory; width = builder.width; height = builder.height; fireImmune = builder.fireImmune; }
    public T create(Level level) { return factory.create(this, level); }
    public boolean fireImmune() { return fireImmune; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float w, float h) { width = w; height = h; return this; }
        /**
         * Tracking range, update interval, summon flag, category and build id are accepted but
         * ignored; Minecraft's built type keeps them.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int ticks) { return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        public Builder<T> noSummon() { return this; }
        public EntityType<T> build(String id) { return new EntityType<>(this); }
    }
}
