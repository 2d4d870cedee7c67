/*
 * Runs a small shooter inside a container screen: a ship at the bottom of a 200 by 140 field fires
 * bullets upward at asteroids that fall and drift sideways. Key and mouse handlers only set held
 * flags; each container tick reads them and advances the game in a fixed order: movement,
 * shooting, spawning, bullets, asteroids, collisions. renderBg then draws whatever those fields
 * hold. A loss or reaching wave five each sends one payload carrying the menu's block position to
 * the server. After a win the screen closes itself about 40 ticks later.
 */
package com.Galrifen.QuantumRocketry.block.entity.screen;

import com.Galrifen.QuantumRocketry.block.entity.menu.AsteroidArcadeMenu;
import com.Galrifen.QuantumRocketry.network.AsteroidArcadeLossPayload;
import com.Galrifen.QuantumRocketry.network.AsteroidArcadeRewardPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class AsteroidArcadeScreen extends AbstractContainerScreen<AsteroidArcadeMenu> {
    private static final int GUI_WIDTH = 236;
    private static final int GUI_HEIGHT = 206;
    /**
     * Origin of the play field inside the GUI; sprite coordinates are relative to this field and
     * are offset only when drawn.
     */
    private static final int GAME_X = 18;
    private static final int GAME_Y = 28;
    private static final int GAME_WIDTH = 200;
    private static final int GAME_HEIGHT = 140;
    private static final int SHIP_WIDTH = 14;
    private static final int SHIP_HEIGHT = 8;
    private static final int BULLET_WIDTH = 2;
    private static final int BULLET_HEIGHT = 6;
    private static final int SHIP_SPEED = 4;
    /**
     * A held fire input shoots every 5 ticks, because the cooldown is decremented before it is
     * checked (5, then 4 down to 0, then fire again).
     */
    private static final int SHOOT_COOLDOWN_TICKS = 5;

    private static final int COLOR_BG = 0xFF101419;
    private static final int COLOR_HEADER = 0xFF19222D;
    private static final int COLOR_PANEL = 0xFF1B2530;
    private static final int COLOR_FRAME = 0xFF51606E;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_DIM = 0xFF9EAEBC;
    private static final int COLOR_SHIP = 0xFF7FDBFF;
    private static final int COLOR_SHIP_CORE = 0xFFFFFFB3;
    private static final int COLOR_BULLET = 0xFFFFE66D;
    private static final int COLOR_ASTEROID = 0xFF8D7B68;
    private static final int COLOR_ASTEROID_CORE = 0xFFC2A372;
    private static final int COLOR_WARNING = 0xFFE57B6F;
    private static final int COLOR_GOOD = 0xFF99E26B;

    private final List<AsteroidSprite> asteroids = new ArrayList<>();
    private final List<BulletSprite> bullets = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    private boolean moveLeft;
    private boolean moveRight;
    private boolean fireHeld;
    private boolean gameOver;
    /**
     * Makes sure the loss payload goes out once per lost run, even though the game-over branch
     * runs on every later tick.
     */
    private boolean lossPacketSent;
    private boolean victory;
    /**
     * Makes sure the reward payload goes out once per run; it also switches the status line to the
     * reward colour.
     */
    private boolean waveFiveRewardSent;
    /**
     * Counts down the ticks before the screen closes after a win.
     */
    private int victoryTicks;
    private int statusTicks;
    private String statusText = "Reach wave 5 for 2 Gunpowder";
    private int shipX;
    private int fireCooldown;
    private int spawnTimer;
    private int score;
    /**
     * Drives both the wave number and the star scrolling; because it stops counting once the run
     * ends, the stars freeze too.
     */
    private int survivedTicks;
    /**
     * Stays 0 until the first init, which is how init tells a fresh screen from a resize.
     */
    private int wave;

    public AsteroidArcadeScreen(AsteroidArcadeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.titleLabelX = 10;
        this.titleLabelY = 8;
        // Pushes the inventory label off-screen
        this.inventoryLabelX = 10000;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window resizes; only the first one starts a run
        if (this.wave == 0) {
            this.resetGame();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Once won, gameplay stops. Counting down from 40 takes 40 ticks, and the tick after that
        // closes the screen.
        if (this.victory) {
            if (this.victoryTicks > 0) {
                this.victoryTicks--;
            } else {
                this.onClose();
            }
            return;
        }
        // A lost run stays frozen until it is restarted; only the one-time loss payload is sent
        // here.
        if (this.gameOver) {
            if (!this.lossPacketSent) {
                PacketDistributor.sendToServer(new AsteroidArcadeLossPayload(this.menu.getBlockPos()));
                this.lossPacketSent = true;
            }
            return;
        }

        this.survivedTicks++;
        // Waves last 200 ticks: tick 199 is wave 1, tick 200 is wave 2, and tick 800 is wave 5.
        this.wave = 1 + (this.survivedTicks / 200);
        // 800 ticks survived means wave 5 has been reached
        if (this.survivedTicks >= AsteroidArcadeMenu.WAVE_FIVE_TICKS && !this.waveFiveRewardSent) {
            // Both lists are cleared and the method returns, so no collision can cause a loss in
            // the same tick the reward is earned.
            PacketDistributor.sendToServer(new AsteroidArcadeRewardPayload(this.menu.getBlockPos()));
            this.waveFiveRewardSent = true;
            this.statusText = "Reward earned: 2 Gunpowder";
            this.statusTicks = 120;
            this.victory = true;
            this.victoryTicks = 40;
            this.bullets.clear();
            this.asteroids.clear();
            return;
        }
        if (this.statusTicks > 0) {
            this.statusTicks--;
        }

        // Bullets fired this tick move 5 pixels before collisions are checked. If tickAsteroids
        // ends the run, triggerLoss has already cleared the bullets, so tickCollisions cannot
        // score after the loss.
        this.updateShipMovement();
        this.tickShooting();
        this.tickSpawns();
        this.tickBullets();
        this.tickAsteroids();
        this.tickCollisions();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> this.moveLeft = true;
            case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> this.moveRight = true;
            case GLFW.GLFW_KEY_SPACE -> this.fireHeld = true;
            // R is consumed even during a run; it restarts only after a loss, and it never reaches
            // the parent handler.
            case GLFW.GLFW_KEY_R -> {
                if (this.gameOver) {
                    this.resetGame();
                    return true;
                }
            }
            // Any key not handled above goes to the parent screen.
            default -> {
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
        }
        return true;
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> this.moveLeft = false;
            case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> this.moveRight = false;
            case GLFW.GLFW_KEY_SPACE -> this.fireHeld = false;
            default -> {
                return super.keyReleased(keyCode, scanCode, modifiers);
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Every left click on the screen is consumed, whether or not it lands on the field. It
        // restarts after a loss and otherwise holds fire until release.
        if (button == 0) {
            if (this.gameOver) {
                this.resetGame();
            } else {
                this.fireHeld = true;
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.fireHeld = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        graphics.fill(x, y, x + this.imageWidth, y + this.imageHeight, COLOR_BG);
        graphics.fill(x, y, x + this.imageWidth, y + 20, COLOR_HEADER);
        graphics.fill(x, y + 20, x + this.imageWidth, y + 21, COLOR_FRAME);
        graphics.fill(x + 10, y + 24, x + this.imageWidth - 10, y + this.imageHeight - 12, COLOR_PANEL);

        // The frame is drawn as a slightly larger rectangle first, and the field is filled over
        // it, leaving a 2-pixel border. Asteroids are drawn after bullets, so they cover them.
        graphics.fill(x + GAME_X - 2, y + GAME_Y - 2, x + GAME_X + GAME_WIDTH + 2, y + GAME_Y + GAME_HEIGHT + 2, COLOR_FRAME);
        graphics.fill(x + GAME_X, y + GAME_Y, x + GAME_X + GAME_WIDTH, y + GAME_Y + GAME_HEIGHT, 0xFF060A0F);
        this.drawStars(graphics, x + GAME_X, y + GAME_Y);
        this.drawShip(graphics, x + GAME_X, y + GAME_Y);
        this.drawBullets(graphics, x + GAME_X, y + GAME_Y);
        this.drawAsteroids(graphics, x + GAME_X, y + GAME_Y);

        graphics.drawString(this.font, "Score " + this.score, x + GAME_X, y + GAME_Y + GAME_HEIGHT + 6, COLOR_GOOD, false);
        graphics.drawString(this.font, "Wave " + this.wave, x + GAME_X + 70, y + GAME_Y + GAME_HEIGHT + 6, COLOR_TEXT, false);
        graphics.drawString(this.font, this.statusText, x + GAME_X, y + GAME_Y + GAME_HEIGHT + 20, this.waveFiveRewardSent ? COLOR_GOOD : COLOR_DIM, false);
        graphics.drawString(this.font, "A/D move  Space fires", x + GAME_X + 110, y + GAME_Y + GAME_HEIGHT + 6, COLOR_DIM, false);

        // The overlays are drawn last so they sit on top of the frozen field; their colours carry
        // partial alpha, so the field shows through.
        if (this.gameOver) {
            int overlayX = x + GAME_X + 28;
            int overlayY = y + GAME_Y + 48;
            graphics.fill(overlayX, overlayY, overlayX + 144, overlayY + 42, 0xDD101419);
            graphics.fill(overlayX, overlayY, overlayX + 144, overlayY + 1, COLOR_WARNING);
            graphics.drawCenteredString(this.font, "Cabinet Destroyed", overlayX + 72, overlayY + 8, COLOR_WARNING);
            graphics.drawCenteredString(this.font, "A TNT charge just armed nearby.", overlayX + 72, overlayY + 20, COLOR_TEXT);
            graphics.drawCenteredString(this.font, "Press R or left-click to restart.", overlayX + 72, overlayY + 31, COLOR_DIM);
        }
        if (this.victory) {
            int overlayX = x + GAME_X + 22;
            int overlayY = y + GAME_Y + 44;
            graphics.fill(overlayX, overlayY, overlayX + 156, overlayY + 48, 0xE0101419);
            graphics.fill(overlayX, overlayY, overlayX + 156, overlayY + 1, COLOR_GOOD);
            graphics.drawCenteredString(this.font, "Wave 5 Cleared", overlayX + 78, overlayY + 10, COLOR_GOOD);
            graphics.drawCenteredString(this.font, "Reward: 2 Gunpowder", overlayX + 78, overlayY + 23, COLOR_TEXT);
            graphics.drawCenteredString(this.font, "Dispensing reward and closing...", overlayX + 78, overlayY + 35, COLOR_DIM);
        }
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title is drawn, because the constructor moved the inventory label out of view.
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, COLOR_TEXT, false);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    private void resetGame() {
        this.asteroids.clear();
        this.bullets.clear();
        // Centres the ship: (200 - 14) / 2 = 93.
        this.shipX = (GAME_WIDTH - SHIP_WIDTH) / 2;
        this.fireCooldown = 0;
        // The first asteroid appears 26 ticks after a restart.
        this.spawnTimer = 26;
        this.score = 0;
        this.survivedTicks = 0;
        this.wave = 1;
        this.gameOver = false;
        this.lossPacketSent = false;
        this.victory = false;
        this.waveFiveRewardSent = false;
        this.victoryTicks = 0;
        this.statusTicks = 0;
        this.statusText = "Reach wave 5 for 2 Gunpowder";
        this.moveLeft = false;
        this.moveRight = false;
        this.fireHeld = false;
    }

    private void updateShipMovement() {
        // If both directions are held, or neither is, they cancel out and the ship stays put.
        if (this.moveLeft == this.moveRight) {
            return;
        }
        int delta = this.moveLeft ? -SHIP_SPEED : SHIP_SPEED;
        // Keeps the ship between x 4 and 182 (200 - 14 - 4).
        this.shipX = Mth.clamp(this.shipX + delta, 4, GAME_WIDTH - SHIP_WIDTH - 4);
    }

    private void tickShooting() {
        if (this.fireCooldown > 0) {
            this.fireCooldown--;
        }
        if (!this.fireHeld || this.fireCooldown > 0) {
            return;
        }
        // The bullet is centred on the ship (shipX + 7 - 1) and starts at y 122, the top of the
        // cockpit drawn above the ship's body.
        this.bullets.add(new BulletSprite(this.shipX + (SHIP_WIDTH / 2) - (BULLET_WIDTH / 2), GAME_HEIGHT - 18));
        this.fireCooldown = SHOOT_COOLDOWN_TICKS;
    }

    private void tickSpawns() {
        this.spawnTimer--;
        if (this.spawnTimer > 0) {
            return;
        }

        // Size is 8 to 17. The x range leaves a 4-pixel margin on each side; for example, size 17
        // gives x from 4 to 178.
        int size = 8 + this.random.nextInt(10);
        int x = 4 + this.random.nextInt(Math.max(1, GAME_WIDTH - size - 8));
        // The base speed is 0.55 to 0.9 pixels per tick plus 0.045 per wave, so wave 1 gives 0.595
        // to 0.945.
        float speed = 0.55F + (this.random.nextFloat() * 0.35F) + (this.wave * 0.045F);
        float drift = (this.random.nextFloat() - 0.5F) * 0.45F;
        // Spawns at y -size so the asteroid slides in from above the field.
        this.asteroids.add(new AsteroidSprite(x, -size, size, speed, drift));
        // The spawn interval shrinks by one tick per wave: 27 ticks in wave 1 and 24 in wave 4.
        this.spawnTimer = Math.max(12, 28 - this.wave);
    }

    private void tickBullets() {
        Iterator<BulletSprite> iterator = this.bullets.iterator();
        while (iterator.hasNext()) {
            BulletSprite bullet = iterator.next();
            bullet.y -= 5;
            // A bullet is dropped only once it is fully above the field, with its bottom edge
            // above y 0.
            if (bullet.y < -BULLET_HEIGHT) {
                iterator.remove();
            }
        }
    }

    private void tickAsteroids() {
        Iterator<AsteroidSprite> iterator = this.asteroids.iterator();
        while (iterator.hasNext()) {
            AsteroidSprite asteroid = iterator.next();
            asteroid.y += asteroid.speed;
            asteroid.x += asteroid.drift;
            // An asteroid that crosses a side margin reverses its drift and is pulled back inside,
            // so it bounces off the walls.
            if (asteroid.x < 2.0F || asteroid.x > GAME_WIDTH - asteroid.size - 2) {
                asteroid.drift *= -1.0F;
                asteroid.x = Mth.clamp(asteroid.x, 2.0F, GAME_WIDTH - asteroid.size - 2.0F);
            }
            // An asteroid that reaches y 130 ends the run even if it never touches the ship. The
            // loop stops at once because the run is already over.
            if (asteroid.y + asteroid.size >= GAME_HEIGHT - 10) {
                this.triggerLoss();
                return;
            }
        }
    }

    private void tickCollisions() {
        // The ship's hitbox is only its 14 by 8 body starting at y 124; the cockpit pixels above
        // it do not count.
        int shipY = GAME_HEIGHT - 16;
        Iterator<AsteroidSprite> asteroidIterator = this.asteroids.iterator();
        while (asteroidIterator.hasNext()) {
            AsteroidSprite asteroid = asteroidIterator.next();
            if (this.intersects(asteroid.x, asteroid.y, asteroid.size, asteroid.size, this.shipX, shipY, SHIP_WIDTH, SHIP_HEIGHT)) {
                this.triggerLoss();
                return;
            }

            Iterator<BulletSprite> bulletIterator = this.bullets.iterator();
            while (bulletIterator.hasNext()) {
                BulletSprite bullet = bulletIterator.next();
                if (!this.intersects(asteroid.x, asteroid.y, asteroid.size, asteroid.size, bullet.x, bullet.y, BULLET_WIDTH, BULLET_HEIGHT)) {
                    continue;
                }
                // Each asteroid uses at most one bullet per tick, because of the break. Large
                // asteroids (size 14 or more) need two hits and score 20; the others score 10. A
                // hit that does not destroy an asteroid slows it by 8%.
                bulletIterator.remove();
                asteroid.hitsRemaining--;
                if (asteroid.hitsRemaining <= 0) {
                    asteroidIterator.remove();
                    this.score += asteroid.size >= 14 ? 20 : 10;
                } else {
                    asteroid.speed *= 0.92F;
                }
                break;
            }
        }
    }

    private void triggerLoss() {
        this.gameOver = true;
        this.bullets.clear();
    }

    private boolean intersects(float ax, float ay, float aw, float ah, float bx, float by, float bw, float bh) {
        // The comparisons are strict, so rectangles that only touch at an edge do not count as
        // overlapping.
        return ax < bx + bw && ax + aw > bx && ay < by + bh && ay + ah > by;
    }

    private void drawStars(GuiGraphics graphics, int baseX, int baseY) {
        for (int i = 0; i < 24; i++) {
            // Each of the 24 stars has a fixed starting point and scrolls at a speed set by its
            // index: x every 3 to 5 ticks, y every 5 to 8. floorMod wraps it inside the field with
            // a 2-pixel margin. For example, star 0 moves right one pixel every 3 ticks.
            int starX = Math.floorMod((i * 37) + (this.survivedTicks / (3 + (i % 3))), GAME_WIDTH - 4) + 2;
            int starY = Math.floorMod((i * 19) + (this.survivedTicks / (5 + (i % 4))), GAME_HEIGHT - 4) + 2;
            int color = i % 3 == 0 ? 0xFFBEEBFF : COLOR_TEXT;
            graphics.fill(baseX + starX, baseY + starY, baseX + starX + 1, baseY + starY + 1, color);
        }
    }

    private void drawShip(GuiGraphics graphics, int baseX, int baseY) {
        int shipY = GAME_HEIGHT - 16;
        // The ship is built from five rectangles: a narrow top, a wide body, a cockpit rising 2
        // pixels above the body, and two feet.
        graphics.fill(baseX + this.shipX + 2, baseY + shipY, baseX + this.shipX + SHIP_WIDTH - 2, baseY + shipY + 3, COLOR_SHIP);
        graphics.fill(baseX + this.shipX, baseY + shipY + 3, baseX + this.shipX + SHIP_WIDTH, baseY + shipY + 6, COLOR_SHIP);
        graphics.fill(baseX + this.shipX + 5, baseY + shipY - 2, baseX + this.shipX + 9, baseY + shipY + 2, COLOR_SHIP_CORE);
        graphics.fill(baseX + this.shipX + 1, baseY + shipY + 6, baseX + this.shipX + 4, baseY + shipY + 8, COLOR_SHIP);
        graphics.fill(baseX + this.shipX + SHIP_WIDTH - 4, baseY + shipY + 6, baseX + this.shipX + SHIP_WIDTH - 1, baseY + shipY + 8, COLOR_SHIP);
    }

    private void drawBullets(GuiGraphics graphics, int baseX, int baseY) {
        for (BulletSprite bullet : this.bullets) {
            graphics.fill(baseX + bullet.x, baseY + bullet.y, baseX + bullet.x + BULLET_WIDTH, baseY + bullet.y + BULLET_HEIGHT, COLOR_BULLET);
        }
    }

    private void drawAsteroids(GuiGraphics graphics, int baseX, int baseY) {
        for (AsteroidSprite asteroid : this.asteroids) {
            // Positions are floats so that sub-pixel speeds build up between ticks; they are
            // floored only for drawing.
            int left = baseX + Mth.floor(asteroid.x);
            int top = baseY + Mth.floor(asteroid.y);
            // Two overlapping rectangles inset by 2 pixels make a square with its corners clipped,
            // and a 3 by 3 core sits at a third of the size.
            graphics.fill(left, top + 2, left + asteroid.size, top + asteroid.size - 2, COLOR_ASTEROID);
            graphics.fill(left + 2, top, left + asteroid.size - 2, top + asteroid.size, COLOR_ASTEROID);
            graphics.fill(left + asteroid.size / 3, top + asteroid.size / 3, left + asteroid.size / 3 + 3, top + asteroid.size / 3 + 3, COLOR_ASTEROID_CORE);
        }
    }

    private static final class BulletSprite {
        /**
         * A bullet's x never changes after it is fired; only y moves.
         */
        private final int x;
        private int y;

        private BulletSprite(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private static final class AsteroidSprite {
        private float x;
        private float y;
        private final int size;
        private float speed;
        private float drift;
        private int hitsRemaining;

        private AsteroidSprite(float x, float y, int size, float speed, float drift) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.speed = speed;
            this.drift = drift;
            // Large asteroids take two hits
            this.hitsRemaining = size >= 14 ? 2 : 1;
        }
    }
}
