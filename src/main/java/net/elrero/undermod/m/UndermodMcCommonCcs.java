/*
 * At the start of server-side chunk loading, hands the chunk's x/z, as a bC, to the world's kh
 * region along with a new bj, then calls the world's A instance. Client worlds and worlds with no
 * region are skipped, and vanilla loading continues unchanged.
 */
package net.elrero.undermod.m;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.server.ChunkManager;
import net.minecraft.world.server.ServerWorld;
import net.elrero.undermod.A;
import net.elrero.undermod.bC;
import net.elrero.undermod.bj;
import net.elrero.undermod.bu;
import net.elrero.undermod.je;
import net.elrero.undermod.kh;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkManager.class)
public class UndermodMcCommonCcs {
    @Inject(method = "loadChunkData", at=@At("HEAD"))
    private void provideUndermodRegionOnChunkLoad(ChunkPos pos, CallbackInfoReturnable<CompoundNBT> returnable) {
        // The double cast through Object is needed for the compiler to accept the cast to
        // UndermodMcCommonAac.
        ServerWorld world = ((UndermodMcCommonAac)(Object)this).getWorld();
        if (world == null || world.func_201670_d()) {
            return;
        }
        bC regionPos = new bC(pos.field_77276_a, pos.field_77275_b);
        kh region = bu.b(world);
        if (region == null) {
            return;
        }
        region.a(je.d(regionPos), new bj(region, world), regionPos);
        A undermod = A.b(world);
        if (undermod != null) {
            undermod.a(world);
        }
    }
}
