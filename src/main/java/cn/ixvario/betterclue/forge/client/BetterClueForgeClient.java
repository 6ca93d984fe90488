/*
 * Wires the shared client logic into Forge: it registers the share key on the mod bus, draws the
 * share overlay after the GUI renders, ticks the share client, and installs a NetBridge client
 * that sends share packets over the mod channel. Each call to init adds another set of listeners.
 */
package cn.ixvario.betterclue.forge.client;

import cn.ixvario.betterclue.client.BetterClueClientCommon;
import cn.ixvario.betterclue.client.BookShareClient;
import cn.ixvario.betterclue.forge.BetterClueForge;
import cn.ixvario.betterclue.network.NetBridge;
import cn.ixvario.betterclue.network.ShareNearbyC2S;
import cn.ixvario.betterclue.network.ShareViewC2S;
import cn.ixvario.betterclue.network.SharedBookData;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class BetterClueForgeClient {
    private BetterClueForgeClient() {}

    public static void init() {
        // Common setup runs before the key registration below, which reads
        // BetterClueClientCommon.SHARE_KEY.
        BetterClueClientCommon.init();

        // 键位注册（mod 总线）
        IEventBus mod = FMLJavaModLoadingContext.get().getModEventBus();
        mod.addListener((RegisterKeyMappingsEvent e) -> e.register(BetterClueClientCommon.SHARE_KEY));

        // 订阅叠加层渲染（RenderGuiEvent）与 tick
        MinecraftForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) -> {
            Minecraft mc = Minecraft.m_91087_();
            BookShareClient.render(e.getGuiGraphics(), mc.m_91268_().m_85445_());
        });
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            // Client ticks fire in both START and END phases, so filtering to END runs
            // BookShareClient.tick once per tick rather than twice.
            if (e.phase == TickEvent.Phase.END) BookShareClient.tick();
        });

        // This overwrites any earlier NetBridge.client, so the last call to init decides which
        // implementation is used.
        NetBridge.client = new NetBridge.ClientSide() {
            @Override
            public boolean canShare() {
                ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
                // This is true only while connected to a server that also has this mod channel;
                // with no connection it returns false.
                return conn != null && BetterClueForge.CHANNEL.isRemotePresent(conn.m_104910_());
            }

            @Override
            public void shareNearby(SharedBookData data) {
                BetterClueForge.CHANNEL.sendToServer(new ShareNearbyC2S(data));
            }

            @Override
            public void shareView(UUID target, SharedBookData data) {
                BetterClueForge.CHANNEL.sendToServer(new ShareViewC2S(target, data));
            }
        };
    }
}
