#!/usr/bin/env python3
"""Finds the main source files that don't compile yet and writes them into pom.xml's compiler <excludes>.

Compiles src/main/java, stubs/java and the generated R classes with javac (as Maven's compiler plugin does),
drops every file javac reports an error in, and repeats until the rest compiles. Needs a prior
`mvn -B generate-sources` (AAR classes and R) and the class path in target/cp.txt:
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
Run from the project root: python3 tools/excludes.py [--write]
"""
import os
import re
import subprocess
import sys
import tempfile

roots = ["src/main/java", "stubs/java", "target/generated-sources/r"]
files = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
cp = "target/classes:" + open("target/cp.txt").read().strip()
out = tempfile.mkdtemp()
excluded = set()
while True:
    todo = [f for f in files if f not in excluded]
    with open(os.path.join(out, "args"), "w") as a:
        a.write("\n".join(todo))
    r = subprocess.run(["javac", "--release", "8", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                        "-XDshould-stop.ifError=FLOW", "-d", out, "-cp", cp, "@" + os.path.join(out, "args")],
                       capture_output=True, text=True)
    bad = {m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M)}
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            sys.stderr.write(r.stderr[-3000:])
        break
    outside = [b for b in bad if not b.startswith("src/main/java/")]
    if outside:
        sys.stderr.write("errors outside src/main/java:\n" + "\n".join(sorted(outside)) + "\n")
        sys.stderr.write("\n".join(l for l in r.stderr.splitlines() if any(l.startswith(o) for o in outside))[:5000])
        sys.exit(1)
    excluded |= bad
    print("round: %d files with errors, %d excluded" % (len(bad), len(excluded)), file=sys.stderr)
own = [f for f in files if f.startswith("src/main/java/")]
print("%d of %d files of src/main/java compile; %d excluded" % (len(own) - len(excluded), len(own), len(excluded)))
if "--write" in sys.argv:
    pom = open("pom.xml").read()
    lines = "".join("            <exclude>%s</exclude>\n" % f[len("src/main/java/"):].replace("$", "?") for f in sorted(excluded))
    pom = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
