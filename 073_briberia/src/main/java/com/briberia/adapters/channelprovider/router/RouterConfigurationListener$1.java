package com.briberia.adapters.channelprovider.router;
