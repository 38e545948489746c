package SelneVel;

public interface TrustRequestBase extends Command
   {
   }
