/*
 * Client-only counterpart of the server entry, loaded only on the physical client because of dist
 * = Dist.CLIENT. It runs common client initialization and installs a NetBridge.ClientSide that
 * talks to the current server connection. It registers the share key on the mod bus and hooks HUD
 * rendering and per-tick updates on the game bus, NeoForge.EVENT_BUS.
 */
package cn.ixvario.betterclue.neoforge.client;

import cn.ixvario.betterclue.client.BetterClueClientCommon;
import cn.ixvario.betterclue.client.BookShareClient;
import cn.ixvario.betterclue.network.NetBridge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * NeoForge 客户端入口（轻量）：初始化公共客户端逻辑 {@link BetterClueClientCommon}，
 * 接好客户端网络桥，并在事件总线上挂载按键注册、HUD 渲染与每 tick 回调。
 */
@Mod(value = "betterclue", dist = Dist.CLIENT)
public final class BetterClueNeoForgeClient {
    public BetterClueNeoForgeClient(IEventBus modBus) {
        // 公共客户端类先初始化
        BetterClueClientCommon.init();
        // 客户端网络桥接入 NeoForge 网络通道
        NetBridge.client = new NetBridge.ClientSide() {
            @Override
            public boolean canSend(CustomPacketPayload.Type<?> type) {
                // getConnection is null while no world is joined, for example on the title screen,
                // so the null check makes canSend return false there instead of throwing.
                final ClientPacketListener conn = Minecraft.getInstance().getConnection();
                return conn != null && conn.hasChannel(type);
            }

            @Override
            public void send(CustomPacketPayload payload) {
                // Has no target argument, since the client has only the one server connection.
                PacketDistributor.sendToServer(payload);
            }
        };
        // 按键映射注册（mod 事件总线）
        modBus.addListener((RegisterKeyMappingsEvent event) ->
                event.register(BetterClueClientCommon.SHARE_KEY));
        // HUD 渲染：绑定 NeoForge 事件到共用的 BookShareClient.render
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) -> {
            // Key mappings are a mod-bus event, but rendering and ticking are game events, so they
            // must go on NeoForge.EVENT_BUS or they never fire.
            final Minecraft mc = Minecraft.getInstance();
            // Only the GUI-scaled width is passed, in the scaled units that GuiGraphics draws in.
            BookShareClient.render(event.getGuiGraphics(), mc.getWindow().getGuiScaledWidth());
        });
        // 客户端每 tick 回调
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre event) -> BookShareClient.tick());
    }
}
