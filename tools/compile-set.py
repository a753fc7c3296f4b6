#!/usr/bin/env python3
"""Finds the compile set: every file under src/main/java and stubs/ that compiles together with the others that do.
Runs aapt (tools/aar-res.sh) and javac over all sources, drops each file that has an error, and repeats until the rest
compiles; then does the same for the tests under src/test/java against it.

  python3 tools/compile-set.py            writes the files left out into the pom's excludes and testExcludes
  python3 tools/compile-set.py --check PREFIX [PREFIX ...] [--test CLASS ...] [--out DIR]
        writes nothing in the tree: prints each round's errors in the files under the PREFIXes (paths under
        src/main/java, stubs or src/test/java, e.g. cn/cj/pe/mail/), which of them stay out, and runs the named
        test classes (JUnit 4, Robolectric) in a build folder of its own (default /tmp/check-<first prefix>).
Needs `mvn -q initialize` run once (it copies the AARs to target/aar)."""
import argparse, os, re, shutil, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)


def classpath(scope):
    out = os.path.join(tempfile.gettempdir(), 'woxin-cp-%s-%d.txt' % (scope, os.getpid()))
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-DincludeScope=' + scope,
                    '-Dmdep.outputFile=' + out], check=True)
    jars = [j for j in open(out).read().strip().split(os.pathsep) if j.endswith('.jar')]
    os.remove(out)
    return jars


def sources(roots):
    files = []
    for root in roots:
        for d, _, names in os.walk(root):
            files += [os.path.join(d, n) for n in names if n.endswith('.java') and not re.search(r'\.\d+\.java$', n)]
    return sorted(files)


def users(files):
    """Maps each file to the files that surely fail without it: those that import one of its classes by name, and
    those of its package that name its class outside comments and strings."""
    by_class, code = {}, {}
    for f in files:
        text = open(f, encoding='utf-8', errors='replace').read()
        text = re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"', ' ', text, flags=re.S)
        pkg = re.search(r'^\s*package\s+([\w.]+)\s*;', text, re.M)
        pkg = pkg.group(1) if pkg else ''
        code[f] = (pkg, text)
        by_class.setdefault((pkg, os.path.basename(f)[:-5]), []).append(f)
    used = {f: set() for f in files}
    for f, (pkg, text) in code.items():
        imports = re.findall(r'^\s*import\s+([\w.]+)\s*;', text, re.M)
        for name in imports:
            parts = name.split('.')
            for i in range(len(parts) - 1, 0, -1):
                owners = by_class.get(('.'.join(parts[:i]), parts[i]))
                if owners:
                    if len(owners) == 1:
                        used[owners[0]].add(f)
                    break
        imported = set(n.split('.')[-1] for n in imports)
        for word in set(re.findall(r'\b[A-Z]\w*\b', text)) - imported:
            owners = by_class.get((pkg, word))
            if owners and len(owners) == 1 and owners[0] != f:
                used[owners[0]].add(f)
    return used


def fixpoint(files, cp, out, label, report=None):
    """Compiles files into out, dropping the ones with errors until the rest compiles. Returns the dropped set.
    With each file dropped go the files that surely fail without it, so that a round does not wait on the last."""
    excluded, rounds, graph = set(), 0, users(files)
    while True:
        rounds += 1
        todo = [f for f in files if f not in excluded]
        if not todo:
            return excluded
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        listing = out + '.files'
        with open(listing, 'w') as f:
            f.write('\n'.join(todo))
        proc = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                               '-source', '8', '-target', '8', '-proc:none', '-implicit:none',
                               '-cp', os.pathsep.join(cp), '-d', out, '@' + listing],
                              stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        with open('%s.round%d.log' % (out, rounds), 'w') as f:
            f.write(proc.stdout)
        bad, current = set(), None
        for line in proc.stdout.splitlines():
            m = re.match(r'^(\S+\.java):\d+: error:', line)
            if m:
                current = os.path.relpath(m.group(1), ROOT)
                bad.add(current)
            if report is not None and current and any(strip(current).startswith(p) for p in report):
                print('[%d] %s' % (rounds, line) if m else line)
        print('%s round %d: %d files, %d with errors' % (label, rounds, len(todo), len(bad)), file=sys.stderr)
        if proc.returncode == 0:
            return excluded
        if not bad or any(b.startswith('target/') or b.startswith('/') for b in bad):
            print(proc.stdout[-5000:], file=sys.stderr)
            sys.exit('errors outside the sources (generated R?)')
        todo = list(bad)
        while todo:
            f = todo.pop()
            if f not in excluded:
                excluded.add(f)
                todo += graph.get(f, ())


def strip(path):
    return re.sub(r'^(src/main/java|stubs|src/test/java)/', '', path)


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--check', nargs='*')
    ap.add_argument('--test', nargs='*', default=[])
    ap.add_argument('--out')
    args = ap.parse_args()
    check = args.check is not None
    out = os.path.abspath(args.out or ('/tmp/check-' + re.sub(r'\W', '_', (args.check or ['all'])[0]) if check
                                        else os.path.join(ROOT, 'target', 'compile-set')))
    os.makedirs(out, exist_ok=True)
    for d in ('aar', 'aar-test'):
        link = os.path.join(out, d)
        if not os.path.exists(link):
            os.symlink(os.path.join(ROOT, 'target', d), link)
    aapt = subprocess.run(['bash', 'tools/aar-res.sh', out], stdout=subprocess.PIPE, stderr=subprocess.STDOUT,
                          text=True)
    if aapt.returncode:
        print(aapt.stdout[-5000:])
        sys.exit('aapt failed')
    main_cp = classpath('compile') + [os.path.join(out, 'classes')]
    files = sources(['src/main/java', 'stubs', os.path.join(out, 'generated-sources', 'r')])
    classes = os.path.join(out, 'main-classes')
    excluded = fixpoint(files, main_cp, classes, 'main', args.check if check else None)
    tests = sources(['src/test/java'])
    test_jars = classpath('test')
    test_cp = test_jars + [os.path.join(out, 'classes'), os.path.join(out, 'test-classes'), classes]
    test_classes = os.path.join(out, 'test-output')
    test_excluded = fixpoint(tests, test_cp, test_classes, 'test', args.check if check else None)
    if check:
        mine = [f for f in files + tests if any(strip(f).startswith(p) for p in args.check)]
        out_list = sorted(f for f in mine if f in excluded or f in test_excluded)
        print('\n%d of %d files under %s stay out of the build:' % (len(out_list), len(mine), ' '.join(args.check)))
        print('\n'.join('  ' + f for f in out_list))
        if args.test:
            run_cp = [test_classes, os.path.join(out, 'test-classes'), os.path.join(out, 'classes'), classes] + \
                     test_jars
            if os.path.isdir('src/test/resources'):
                run_cp.insert(0, os.path.abspath('src/test/resources'))
            proc = subprocess.run(['java', '-Xmx3g', '-Drobolectric.usePreinstrumentedJars=false', '-cp',
                                   os.pathsep.join(run_cp), 'org.junit.runner.JUnitCore'] + args.test)
            sys.exit(proc.returncode)
        return
    pom = open('pom.xml').read()
    for tag, rows in (('EXCLUDES', excluded), ('TEST EXCLUDES', test_excluded)):
        block = ''.join('            <exclude>%s</exclude>\n' % strip(r) for r in sorted(rows))
        pom = re.sub(r'(<!-- %s BEGIN -->\n).*?(<!-- %s END -->)' % (tag, tag),
                     lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('main: %d of %d files compile; tests: %d of %d' % (len(files) - len(excluded), len(files),
                                                                len(tests) - len(test_excluded), len(tests)),
          file=sys.stderr)


main()
