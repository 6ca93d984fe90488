/*
 * Wires the shared BetterClue logic into NeoForge on the server side. The constructor first runs
 * common initialization, then installs a NetBridge.ServerSide that checks and sends over
 * NeoForge's per-player channels. It also adds a mod-bus listener that binds the four share
 * payloads when NeoForge raises RegisterPayloadHandlersEvent. Incoming C2S requests go to
 * BetterClueNetwork with the sending player, and incoming S2C payloads go to BookShareClient with
 * the sender's name and book.
 */
package cn.ixvario.betterclue.neoforge;

import cn.ixvario.betterclue.BetterClueMod;
import cn.ixvario.betterclue.client.BookShareClient;
import cn.ixvario.betterclue.network.BetterClueNetwork;
import cn.ixvario.betterclue.network.NetBridge;
import cn.ixvario.betterclue.network.OpenSharedBookS2C;
import cn.ixvario.betterclue.network.ShareNearbyC2S;
import cn.ixvario.betterclue.network.ShareOfferS2C;
import cn.ixvario.betterclue.network.ShareViewC2S;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge 服务端入口（轻量）：初始化公共逻辑 {@link BetterClueMod}，
 * 把 {@link NetBridge.ServerSide} 接到 NeoForge 网络通道，并向 mod 事件
 * 总线注册载荷处理器。
 */
@Mod("betterclue")
public final class BetterClueNeoForge {
    public BetterClueNeoForge(IEventBus modBus) {
        // 公共逻辑先初始化
        BetterClueMod.init();
        // 服务端网络桥接入 NeoForge 网络通道
        NetBridge.server = new NetBridge.ServerSide() {
            @Override
            public boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
                // Reports whether this player's connection registered the payload's channel, so
                // callers can find out before sending that the client cannot accept that type.
                return player.connection.hasChannel(type);
            }

            @Override
            public void send(ServerPlayer player, CustomPacketPayload payload) {
                // Sends only to this one player; the payload's own type picks the registered
                // codec.
                PacketDistributor.sendToPlayer(player, payload);
            }
        };
        modBus.addListener((RegisterPayloadHandlersEvent event) -> {
            // 把各载荷的 CODEC 与处理器绑定到通道，处理器在主线程执行
            final PayloadRegistrar registrar = event.registrar("1");
            registrar.playToServer(ShareNearbyC2S.TYPE, ShareNearbyC2S.CODEC,
                    (p, c) -> c.enqueueWork(() -> {
                        // The pattern check casts and also drops any context whose player is not a
                        // ServerPlayer, so the network calls below only ever get a real server
                        // player.
                        if (c.player() instanceof ServerPlayer sender) {
                            BetterClueNetwork.broadcastOffer(sender, p.book());
                        }
                    }));
            registrar.playToServer(ShareViewC2S.TYPE, ShareViewC2S.CODEC,
                    (p, c) -> c.enqueueWork(() -> {
                        if (c.player() instanceof ServerPlayer sender) {
                            BetterClueNetwork.sendOpen(sender, p.targetId(), p.book());
                        }
                    }));
            // Client-bound handlers get only the payload's fromName and book and pass them on
            // unchanged to BookShareClient.
            registrar.playToClient(ShareOfferS2C.TYPE, ShareOfferS2C.CODEC,
                    (p, c) -> c.enqueueWork(() -> BookShareClient.offer(p.fromName(), p.book())));
            registrar.playToClient(OpenSharedBookS2C.TYPE, OpenSharedBookS2C.CODEC,
                    (p, c) -> c.enqueueWork(() -> BookShareClient.openDirect(p.fromName(), p.book())));
        });
    }
}
